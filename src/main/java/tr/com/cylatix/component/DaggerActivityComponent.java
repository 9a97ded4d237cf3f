/*
 * Builds the per-activity dependency graph on top of an AppComponent and injects BaseActivity
 * instances. The builder collects an ActivityContext and an AppComponent, and build hands both to
 * ActivityComponentImpl, whose constructor wires every provider once in initialize. Each
 * view-model provider reaches ApiService through ApiProvider, which asks the AppComponent on every
 * get. inject then gives the activity a ViewModelFactory backed by a class-keyed map of those
 * providers, plus the FragmentManager. The three getters pass the app-level ApiService,
 * PreferenceStore and Notifier straight through.
 */
package tr.com.cylatix.component;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import tr.com.cylatix.di.ViewModelFactory;
import tr.com.cylatix.di.modules.ActivityContext;
import tr.com.cylatix.di.modules.ActivityFragmentManagerProvider;
import tr.com.cylatix.di.modules.ContextProvider;
import tr.com.cylatix.api.ApiService;
import tr.com.cylatix.data.local.PreferenceStore;
import tr.com.cylatix.util.feedback.Notifier;
import tr.com.cylatix.ui.account.CustomerDetailViewModel;
import tr.com.cylatix.ui.account.CustomerDetailViewModelFactory;
import tr.com.cylatix.ui.account.changepassword.ChangePasswordViewModel;
import tr.com.cylatix.ui.account.changepassword.ChangePasswordViewModelFactory;
import tr.com.cylatix.ui.applications.ApplicationViewModel;
import tr.com.cylatix.ui.applications.ApplicationViewModelFactory;
import tr.com.cylatix.ui.base.BaseActivity;
import tr.com.cylatix.ui.base.BaseActivityMembersInjector;
import tr.com.cylatix.ui.campaign.CampaignViewModel;
import tr.com.cylatix.ui.campaign.CampaignViewModelFactory;
import tr.com.cylatix.ui.cancelaccount.CancelAccountViewModel;
import tr.com.cylatix.ui.cancelaccount.CancelAccountViewModelFactory;
import tr.com.cylatix.ui.change_area.ChangeAreaViewModel;
import tr.com.cylatix.ui.change_area.ChangeAreaViewModelFactory;
import tr.com.cylatix.ui.enroll.EnrollReadViewModel;
import tr.com.cylatix.ui.enroll.EnrollReadViewModelFactory;
import tr.com.cylatix.ui.enroll.EnrollVerifyViewModel;
import tr.com.cylatix.ui.enroll.EnrollVerifyViewModelFactory;
import tr.com.cylatix.ui.faq.FAQViewModel;
import tr.com.cylatix.ui.faq.FAQViewModelFactory;
import tr.com.cylatix.ui.forgotpassword.ForgotPasswordViewModel;
import tr.com.cylatix.ui.forgotpassword.ForgotPasswordViewModelFactory;
import tr.com.cylatix.ui.help.AboutUsViewModel;
import tr.com.cylatix.ui.help.AboutUsViewModelFactory;
import tr.com.cylatix.ui.main.MainViewModel;
import tr.com.cylatix.ui.main.MainViewModelFactory;
import tr.com.cylatix.ui.newsubscription.InformationVerifyViewModel;
import tr.com.cylatix.ui.newsubscription.InformationVerifyViewModelFactory;
import tr.com.cylatix.ui.newsubscription.NewSubscriptionViewModelFactory;
import tr.com.cylatix.ui.newsubscription.SubscriptionAddressViewModel;
import tr.com.cylatix.ui.newsubscription.SubscriptionApproveViewModel;
import tr.com.cylatix.ui.newsubscription.SubscriptionApproveViewModelFactory;
import tr.com.cylatix.ui.payment.FastPaymentViewModel;
import tr.com.cylatix.ui.payment.FastPaymentViewModelFactory;
import tr.com.cylatix.ui.servicepoint.ServicePointViewModel;
import tr.com.cylatix.ui.servicepoint.ServicePointViewModelFactory;
import tr.com.cylatix.ui.signup.SignUpViewModel;
import tr.com.cylatix.ui.signup.SignUpViewModelFactory;
import tr.com.cylatix.ui.signup.SmsVerificationViewModel;
import tr.com.cylatix.ui.signup.SmsVerificationViewModelFactory;
import tr.com.cylatix.ui.splash.SplashViewModel;
import tr.com.cylatix.ui.splash.SplashViewModelFactory;
import tr.com.cylatix.ui.subscription.SubscriptionViewModel;
import tr.com.cylatix.ui.subscription.SubscriptionViewModelFactory;
import tr.com.cylatix.ui.ticket.viewmodel.NewTicketViewModel;
import tr.com.cylatix.ui.ticket.viewmodel.NewTicketViewModelFactory;
import tr.com.cylatix.ui.ticket.viewmodel.TicketReplyViewModel;
import tr.com.cylatix.ui.ticket.viewmodel.TicketReplyViewModelFactory;
import tr.com.cylatix.ui.ticket.viewmodel.TicketViewModel;
import tr.com.cylatix.ui.ticket.viewmodel.TicketViewModelFactory;

public final class DaggerActivityComponent {
  /**
   * Each call returns a new, empty builder, and both setters must be called before build or build
   * throws.
   */
  public static ActivityComponentBuilder builder() {
    return new ActivityComponentBuilder();
  }

  public static final class ActivityComponentBuilder {
    /**
     * Stays null until activityModule is called, and build rejects the builder if it is still null
     * at that point.
     */
    private ActivityContext activityModule;

    private AppComponent appComponent;

    private ActivityComponentBuilder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException on null, so a null module fails
     * here instead of later inside build.
     */
    public ActivityComponentBuilder activityModule(ActivityContext activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public ActivityComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * checkBuilderRequirement throws an IllegalStateException naming the missing class when a
     * setter was skipped. Each build returns a new component, so two builds give two separate
     * memoized context and FragmentManager providers.
     */
    public ActivityInjector build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityContext.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ActivityComponentImpl(activityModule, appComponent);
    }
  }

  /**
   * Holds the providers for one activity graph; all provider fields are assigned once in
   * initialize and not reassigned afterwards.
   */
  private static final class ActivityComponentImpl implements ActivityInjector {
    /**
     * Read by the three pass-through getters; the view-model providers reach the same object
     * through ApiProvider instead.
     */
    private final AppComponent appComponent;

    private final ActivityComponentImpl activityComponentImpl = this;

    private Provider<Context> provideActivityContextProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    /**
     * Not memoized at this level: each get goes back to appComponent.getApiService(), so any reuse
     * of the ApiService instance comes from the app component.
     */
    private Provider<ApiService> apiProvider;

    private Provider<ChangeAreaViewModel> changeAreaViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<SignUpViewModel> signUpViewModelProvider;

    private Provider<SmsVerificationViewModel> smsVerificationViewModelProvider;

    private Provider<SubscriptionViewModel> subscriptionViewModelProvider;

    private Provider<EnrollReadViewModel> enrollReadViewModelProvider;

    private Provider<EnrollVerifyViewModel> enrollVerifyViewModelProvider;

    private Provider<CustomerDetailViewModel> customerDetailViewModelProvider;

    private Provider<FastPaymentViewModel> fastPaymentViewModelProvider;

    private Provider<AboutUsViewModel> aboutUsViewModelProvider;

    private Provider<ApplicationViewModel> applicationViewModelProvider;

    private Provider<FAQViewModel> fAQViewModelProvider;

    private Provider<ServicePointViewModel> servicePointViewModelProvider;

    private Provider<CampaignViewModel> campaignViewModelProvider;

    private Provider<TicketViewModel> ticketViewModelProvider;

    private Provider<NewTicketViewModel> newTicketViewModelProvider;

    private Provider<TicketReplyViewModel> ticketReplyViewModelProvider;

    private Provider<SubscriptionAddressViewModel> subscriptionAddressViewModelProvider;

    private Provider<InformationVerifyViewModel> informationVerifyViewModelProvider;

    private Provider<SubscriptionApproveViewModel> subscriptionApproveViewModelProvider;

    private Provider<CancelAccountViewModel> cancelAccountViewModelProvider;

    private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    private Provider<ChangePasswordViewModel> changePasswordViewModelProvider;

    private Provider<FragmentManager> provideFragmentManagerProvider;

    /**
     * initialize has to run here, before any inject call, because inject and the map builder read
     * provider fields that are null until it finishes.
     */
    private ActivityComponentImpl(ActivityContext activityModule, AppComponent appComponent) {
      this.appComponent = appComponent;
      initialize(activityModule, appComponent);
    }

    /**
     * apiProvider is assigned before the view-model factories because each create call receives
     * the current field value; calling create first would hand the factories null.
     */
    private void initialize(final ActivityContext activityModule, final AppComponent appComponent) {
      // DoubleCheck wraps the module provider so the module is asked at most once per component
      // and the same Context is returned on later gets.
      this.provideActivityContextProvider = DoubleCheck.provider(ContextProvider.create(activityModule));
      this.apiProvider = new ApiProvider(appComponent);
      this.splashViewModelProvider = SplashViewModelFactory.create(apiProvider);
      this.changeAreaViewModelProvider = ChangeAreaViewModelFactory.create(apiProvider);
      this.mainViewModelProvider = MainViewModelFactory.create(apiProvider);
      this.signUpViewModelProvider = SignUpViewModelFactory.create(apiProvider);
      this.smsVerificationViewModelProvider = SmsVerificationViewModelFactory.create(apiProvider);
      this.subscriptionViewModelProvider = SubscriptionViewModelFactory.create(apiProvider);
      this.enrollReadViewModelProvider = EnrollReadViewModelFactory.create(apiProvider);
      this.enrollVerifyViewModelProvider = EnrollVerifyViewModelFactory.create(apiProvider);
      this.customerDetailViewModelProvider = CustomerDetailViewModelFactory.create(apiProvider);
      this.fastPaymentViewModelProvider = FastPaymentViewModelFactory.create(apiProvider);
      this.aboutUsViewModelProvider = AboutUsViewModelFactory.create(apiProvider);
      this.applicationViewModelProvider = ApplicationViewModelFactory.create(apiProvider);
      this.fAQViewModelProvider = FAQViewModelFactory.create(apiProvider);
      this.servicePointViewModelProvider = ServicePointViewModelFactory.create(apiProvider);
      this.campaignViewModelProvider = CampaignViewModelFactory.create(apiProvider);
      this.ticketViewModelProvider = TicketViewModelFactory.create(apiProvider);
      this.newTicketViewModelProvider = NewTicketViewModelFactory.create(apiProvider);
      this.ticketReplyViewModelProvider = TicketReplyViewModelFactory.create(apiProvider);
      // The factory name differs from the view-model type. The map below keys this
      // provider by SubscriptionAddressViewModel, and that key must match what the factory
      // produces.
      this.subscriptionAddressViewModelProvider = NewSubscriptionViewModelFactory.create(apiProvider);
      this.informationVerifyViewModelProvider = InformationVerifyViewModelFactory.create(apiProvider);
      this.subscriptionApproveViewModelProvider = SubscriptionApproveViewModelFactory.create(apiProvider);
      this.cancelAccountViewModelProvider = CancelAccountViewModelFactory.create(apiProvider);
      this.forgotPasswordViewModelProvider = ForgotPasswordViewModelFactory.create(apiProvider);
      this.changePasswordViewModelProvider = ChangePasswordViewModelFactory.create(apiProvider);
      // Memoized the same way, so every BaseActivity injected through this component receives the
      // same FragmentManager instance.
      this.provideFragmentManagerProvider = DoubleCheck.provider(ActivityFragmentManagerProvider.create(activityModule));
    }

    @Override
    public void inject(BaseActivity activity) {
      // Delegates to injectBaseActivity and discards the returned instance, which is the same
      // object that was passed in.
      injectBaseActivity(activity);
    }

    /**
     * Sets the ViewModelFactory first, then the FragmentManager; the FragmentManager get runs the
     * module only on the first call for this component.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivityMembersInjector.injectFactory(instance, viewModelFactory());
      BaseActivityMembersInjector.injectFragmentManager(instance, provideFragmentManagerProvider.get());
      return instance;
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // The 24 given to newMapBuilder matches the 24 put calls; adding a view model needs a
      // provider field, an assignment in initialize, a put here and a higher count. The raw
      // Provider casts let each typed provider be stored as Provider<ViewModel>. The map is
      // rebuilt on each call, so each factory gets its own map that shares the same provider
      // objects.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(24).put(SplashViewModel.class, (Provider) splashViewModelProvider).put(ChangeAreaViewModel.class, (Provider) changeAreaViewModelProvider).put(MainViewModel.class, (Provider) mainViewModelProvider).put(SignUpViewModel.class, (Provider) signUpViewModelProvider).put(SmsVerificationViewModel.class, (Provider) smsVerificationViewModelProvider).put(SubscriptionViewModel.class, (Provider) subscriptionViewModelProvider).put(EnrollReadViewModel.class, (Provider) enrollReadViewModelProvider).put(EnrollVerifyViewModel.class, (Provider) enrollVerifyViewModelProvider).put(CustomerDetailViewModel.class, (Provider) customerDetailViewModelProvider).put(FastPaymentViewModel.class, (Provider) fastPaymentViewModelProvider).put(AboutUsViewModel.class, (Provider) aboutUsViewModelProvider).put(ApplicationViewModel.class, (Provider) applicationViewModelProvider).put(FAQViewModel.class, (Provider) fAQViewModelProvider).put(ServicePointViewModel.class, (Provider) servicePointViewModelProvider).put(CampaignViewModel.class, (Provider) campaignViewModelProvider).put(TicketViewModel.class, (Provider) ticketViewModelProvider).put(NewTicketViewModel.class, (Provider) newTicketViewModelProvider).put(TicketReplyViewModel.class, (Provider) ticketReplyViewModelProvider).put(SubscriptionAddressViewModel.class, (Provider) subscriptionAddressViewModelProvider).put(InformationVerifyViewModel.class, (Provider) informationVerifyViewModelProvider).put(SubscriptionApproveViewModel.class, (Provider) subscriptionApproveViewModelProvider).put(CancelAccountViewModel.class, (Provider) cancelAccountViewModelProvider).put(ForgotPasswordViewModel.class, (Provider) forgotPasswordViewModelProvider).put(ChangePasswordViewModel.class, (Provider) changePasswordViewModelProvider).build();
    }

    /**
     * Builds a new ViewModelFactory on each call; with inject as the only caller shown, each
     * injected activity gets its own factory over the shared providers.
     */
    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    @Override
    public ApiService getApiService() {
      // checkNotNullFromComponent throws a NullPointerException when the app component returns
      // null, so callers of this getter never receive null.
      return Preconditions.checkNotNullFromComponent(appComponent.getApiService());
    }

    @Override
    public PreferenceStore getPreferences() {
      return Preconditions.checkNotNullFromComponent(appComponent.getPreferences());
    }

    @Override
    public Notifier getFeedback() {
      return Preconditions.checkNotNullFromComponent(appComponent.getFeedback());
    }

    /**
     * Adapts the AppComponent getter to a Provider so the view-model factories can take it as a
     * dependency; it keeps no ApiService of its own.
     */
    private static final class ApiProvider implements Provider<ApiService> {
      private final AppComponent appComponent;

      ApiProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public ApiService get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getApiService());
      }
    }
  }
}

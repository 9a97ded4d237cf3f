/*
 * Builds the fragment-level injector that gives a BaseFragment a ViewModelFactory and a child
 * FragmentManager. A Builder collects a FragmentModule and an ActivityInjector, and build() hands
 * both to FragmentComponentImpl. Its initialize step wires one shared ApiService provider into
 * twenty-four ViewModel providers and wraps the module's FragmentManager provider in DoubleCheck.
 * On each inject call the component assembles a fresh class-to-provider map, wraps it in a new
 * ViewModelFactory, and sets that factory and the cached FragmentManager on the fragment. The
 * ApiService is not held here; it is pulled from the activity component on demand.
 */
package tr.com.cylatix.component;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

import java.util.Map;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tr.com.cylatix.api.ApiService;
import tr.com.cylatix.di.ViewModelFactory;
import tr.com.cylatix.di.modules.FragmentModule;
import tr.com.cylatix.di.modules.FragmentModuleFragmentManagerProvider;
import tr.com.cylatix.ui.account.CustomerDetailViewModel;
import tr.com.cylatix.ui.account.CustomerDetailViewModelFactory;
import tr.com.cylatix.ui.account.changepassword.ChangePasswordViewModel;
import tr.com.cylatix.ui.account.changepassword.ChangePasswordViewModelFactory;
import tr.com.cylatix.ui.applications.ApplicationViewModel;
import tr.com.cylatix.ui.applications.ApplicationViewModelFactory;
import tr.com.cylatix.ui.base.BaseFragment;
import tr.com.cylatix.ui.base.BaseFragmentMembersInjector;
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

public final class DaggerFragmentComponent {
  /**
   * Returns a new, empty Builder on each call, so builders never share state and components built
   * from separate builders keep separate FragmentManager caches.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until setFragmentModule is called, and build() refuses to go on while it is null.
     */
    private FragmentModule fragmentModule;

    /**
     * Source of the ApiService; build() requires it just like the module.
     */
    private ActivityInjector activityComponent;

    /**
     * Private so that builder() is the only way to get one.
     */
    private Builder() {}

    public Builder setFragmentModule(FragmentModule fragmentModule) {
      // A null argument fails here at once rather than at build(); calling the setter again
      // replaces the earlier module.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder setActivityComponent(ActivityInjector activityComponent) {
      // Rejects null the same way; the injector is kept as given and only queried later, when
      // ApiProvider.get runs.
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }

    /**
     * Call both setFragmentModule and setActivityComponent before this. Each field is passed with
     * its class to Preconditions.checkBuilderRequirement before the component is built from them.
     */
    public FragmentInjector build() {
      // If either field is still null, this throws IllegalStateException naming the missing class,
      // before any provider is created.
      Preconditions.checkBuilderRequirement(fragmentModule, FragmentModule.class);
      Preconditions.checkBuilderRequirement(activityComponent, ActivityInjector.class);
      // Each build() makes a new component, so two calls on one builder give two components that
      // share the module and injector but not the DoubleCheck cache.
      return new FragmentComponentImpl(fragmentModule, activityComponent);
    }
  }

  /**
   * Holds one provider per bindable type, all assigned once in initialize, and serves inject calls
   * from them.
   */
  private static final class FragmentComponentImpl implements FragmentInjector {
    private final FragmentComponentImpl fragmentComponentImpl = this;

    /**
     * Shared by every ViewModel provider; it is assigned before any of them so they receive a
     * non-null reference.
     */
    private Provider<ApiService> apiProvider;

    /**
     * Wrapped in DoubleCheck, so the first get() fixes the FragmentManager that every later
     * fragment injected by this component receives.
     */
    private Provider<FragmentManager> provideChildFragmentManagerProvider;

    /**
     * This field and the 23 after it are the values of viewModelMap; each is built from
     * apiProvider and assigned only in initialize.
     */
    private Provider<SplashViewModel> splashViewModelProvider;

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

    /**
     * All wiring happens in the constructor, so a component is fully set up before build() returns
     * it.
     */
    private FragmentComponentImpl(FragmentModule fragmentModuleParam,
        ActivityInjector activityComponentParam) {

      initialize(fragmentModuleParam, activityComponentParam);
    }

    private void initialize(final FragmentModule fragmentModuleParam,
        final ActivityInjector activityComponentParam) {
      // Must come first: each factory call below captures the provider passed to it, and reading
      // the field before this assignment would hand them null.
      this.apiProvider = new ApiProvider(activityComponentParam);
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
      // The factory name and the map key differ here. SubscriptionAddressViewModel is served by
      // this provider, so a rename must keep both matched.
      this.subscriptionAddressViewModelProvider = NewSubscriptionViewModelFactory.create(apiProvider);
      this.informationVerifyViewModelProvider =
          InformationVerifyViewModelFactory.create(apiProvider);
      this.subscriptionApproveViewModelProvider =
          SubscriptionApproveViewModelFactory.create(apiProvider);
      this.cancelAccountViewModelProvider = CancelAccountViewModelFactory.create(apiProvider);
      this.forgotPasswordViewModelProvider = ForgotPasswordViewModelFactory.create(apiProvider);
      this.changePasswordViewModelProvider = ChangePasswordViewModelFactory.create(apiProvider);
      // Only this provider goes through DoubleCheck. The ViewModel providers are used exactly as their
      // factories return them.
      this.provideChildFragmentManagerProvider =
          DoubleCheck.provider(FragmentModuleFragmentManagerProvider.create(fragmentModuleParam));
    }

    @Override
    public void inject(BaseFragment baseFragmentParam) {
      // Sole entry point; the BaseFragment that injectFragment returns is discarded here.
      injectFragment(baseFragmentParam);
    }

    private BaseFragment injectFragment(BaseFragment instance) {
      // A new factory and map are built on every injection, so two fragments never share a
      // ViewModelFactory object, though they share the providers behind it.
      BaseFragmentMembersInjector.injectFactory(instance, viewModelFactory());
      // Gives the same FragmentManager on every call to this component because of the DoubleCheck
      // wrapper set in initialize.
      BaseFragmentMembersInjector.injectChildFM(instance, provideChildFragmentManagerProvider.get());
      return instance;
    }

    // Maps each ViewModel class to the provider that creates it.
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
      // The capacity 24 equals the number of put calls below; adding a ViewModel means adding a
      // field, an assignment in initialize and a put here.
      MapBuilder mapBuilder = MapBuilder.newMapBuilder(24);
      mapBuilder.put(SplashViewModel.class, splashViewModelProvider);
      mapBuilder.put(ChangeAreaViewModel.class, changeAreaViewModelProvider);
      mapBuilder.put(MainViewModel.class, mainViewModelProvider);
      mapBuilder.put(SignUpViewModel.class, signUpViewModelProvider);
      mapBuilder.put(SmsVerificationViewModel.class, smsVerificationViewModelProvider);
      mapBuilder.put(SubscriptionViewModel.class, subscriptionViewModelProvider);
      mapBuilder.put(EnrollReadViewModel.class, enrollReadViewModelProvider);
      mapBuilder.put(EnrollVerifyViewModel.class, enrollVerifyViewModelProvider);
      mapBuilder.put(CustomerDetailViewModel.class, customerDetailViewModelProvider);
      mapBuilder.put(FastPaymentViewModel.class, fastPaymentViewModelProvider);
      mapBuilder.put(AboutUsViewModel.class, aboutUsViewModelProvider);
      mapBuilder.put(ApplicationViewModel.class, applicationViewModelProvider);
      mapBuilder.put(FAQViewModel.class, fAQViewModelProvider);
      mapBuilder.put(ServicePointViewModel.class, servicePointViewModelProvider);
      mapBuilder.put(CampaignViewModel.class, campaignViewModelProvider);
      mapBuilder.put(TicketViewModel.class, ticketViewModelProvider);
      mapBuilder.put(NewTicketViewModel.class, newTicketViewModelProvider);
      mapBuilder.put(TicketReplyViewModel.class, ticketReplyViewModelProvider);
      mapBuilder.put(SubscriptionAddressViewModel.class, subscriptionAddressViewModelProvider);
      mapBuilder.put(InformationVerifyViewModel.class, informationVerifyViewModelProvider);
      mapBuilder.put(SubscriptionApproveViewModel.class, subscriptionApproveViewModelProvider);
      mapBuilder.put(CancelAccountViewModel.class, cancelAccountViewModelProvider);
      mapBuilder.put(ForgotPasswordViewModel.class, forgotPasswordViewModelProvider);
      mapBuilder.put(ChangePasswordViewModel.class, changePasswordViewModelProvider);
      // The map is keyed by class, so a ViewModel type left out of the puts above has no entry in
      // it.
      return mapBuilder.build();
    }

    private ViewModelFactory viewModelFactory() {
      // Not cached: it runs once per inject and rebuilds the whole map each time.
      return new ViewModelFactory(viewModelMap());
    }

    // Supplies the ApiService exposed by the enclosing activity component.
    private static final class ApiProvider implements Provider<ApiService> {
      /**
       * The injector itself is kept, not the ApiService, so the service is looked up on every
       * get().
       */
      private final ActivityInjector activityComponent;

      ApiProvider(ActivityInjector activityComponent) {
        this.activityComponent = activityComponent;
      }

      @Override
      public ApiService get() {
        // Each get() asks the activity component again, and a null result throws
        // NullPointerException here rather than reaching a ViewModel.
        return Preconditions.checkNotNullFromComponent(activityComponent.getApiService());
      }
    }
  }
}

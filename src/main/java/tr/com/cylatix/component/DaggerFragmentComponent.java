package tr.com.cylatix.component;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

import java.util.Map;

import f.a.a;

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

/**
 * Entry point for building a FragmentInjector. A Builder can only be obtained here, because its
 * constructor is private.
 */
public final class DaggerFragmentComponent {
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the component's two inputs. Each setter returns this so calls can chain, and calling
   * a setter again replaces the earlier value.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private ActivityInjector activityComponent;

    private Builder() {}

    public Builder setFragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = e.a.d_2.b(fragmentModule);
      return this;
    }

    public Builder setActivityComponent(ActivityInjector activityComponent) {
      this.activityComponent = e.a.d_2.b(activityComponent);
      return this;
    }

    /**
     * Call both setFragmentModule and setActivityComponent before this. Each field is passed with
     * its class to e.a.d_2.a before the component is built from them.
     */
    public FragmentInjector build() {
      e.a.d_2.a(fragmentModule, FragmentModule.class);
      e.a.d_2.a(activityComponent, ActivityInjector.class);
      return new FragmentComponentImpl(fragmentModule, activityComponent);
    }
  }

  /**
   * Holds one provider per ViewModel type, all wired once at construction. It injects each
   * BaseFragment with a ViewModelFactory and a child FragmentManager.
   */
  private static final class FragmentComponentImpl implements FragmentInjector {
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private a<ApiService> apiProvider;

    private a<FragmentManager> provideChildFragmentManagerProvider;

    private a<SplashViewModel> splashViewModelProvider;

    private a<ChangeAreaViewModel> changeAreaViewModelProvider;

    private a<MainViewModel> mainViewModelProvider;

    private a<SignUpViewModel> signUpViewModelProvider;

    private a<SmsVerificationViewModel> smsVerificationViewModelProvider;

    private a<SubscriptionViewModel> subscriptionViewModelProvider;

    private a<EnrollReadViewModel> enrollReadViewModelProvider;

    private a<EnrollVerifyViewModel> enrollVerifyViewModelProvider;

    private a<CustomerDetailViewModel> customerDetailViewModelProvider;

    private a<FastPaymentViewModel> fastPaymentViewModelProvider;

    private a<AboutUsViewModel> aboutUsViewModelProvider;

    private a<ApplicationViewModel> applicationViewModelProvider;

    private a<FAQViewModel> fAQViewModelProvider;

    private a<ServicePointViewModel> servicePointViewModelProvider;

    private a<CampaignViewModel> campaignViewModelProvider;

    private a<TicketViewModel> ticketViewModelProvider;

    private a<NewTicketViewModel> newTicketViewModelProvider;

    private a<TicketReplyViewModel> ticketReplyViewModelProvider;

    private a<SubscriptionAddressViewModel> informationQueryViewModelProvider;

    private a<InformationVerifyViewModel> informationVerifyViewModelProvider;

    private a<SubscriptionApproveViewModel> subscriptionApproveViewModelProvider;

    private a<CancelAccountViewModel> cancelAccountViewModelProvider;

    private a<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    private a<ChangePasswordViewModel> changePasswordViewModelProvider;

    private FragmentComponentImpl(FragmentModule fragmentModuleParam,
        ActivityInjector activityComponentParam) {

      // Every provider field is assigned inside initialize, so nothing may read them before it
      // returns.
      initialize(fragmentModuleParam, activityComponentParam);
    }

    private void initialize(final FragmentModule fragmentModuleParam,
        final ActivityInjector activityComponentParam) {
      // This must stay first. Each factory below receives the current value of apiProvider and
      // would be handed null if this assignment moved after them.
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
      // The field name, the factory and the map key all differ here. SubscriptionAddressViewModel
      // is served by this provider, so a rename must keep all three matched.
      this.informationQueryViewModelProvider = NewSubscriptionViewModelFactory.create(apiProvider);
      this.informationVerifyViewModelProvider =
          InformationVerifyViewModelFactory.create(apiProvider);
      this.subscriptionApproveViewModelProvider =
          SubscriptionApproveViewModelFactory.create(apiProvider);
      this.cancelAccountViewModelProvider = CancelAccountViewModelFactory.create(apiProvider);
      this.forgotPasswordViewModelProvider = ForgotPasswordViewModelFactory.create(apiProvider);
      this.changePasswordViewModelProvider = ChangePasswordViewModelFactory.create(apiProvider);
      // Only this provider goes through e.a.b.a. The ViewModel providers are used exactly as their
      // factories return them.
      this.provideChildFragmentManagerProvider =
          e.a.b.a(FragmentModuleFragmentManagerProvider.create(fragmentModuleParam));
    }

    /**
     * Each injection builds a new map and ViewModelFactory. The ViewModel providers behind them
     * are the same instances for the whole life of this component.
     */
    @Override
    public void inject(BaseFragment baseFragmentParam) {
      injectFragment(baseFragmentParam);
    }

    private BaseFragment injectFragment(BaseFragment instance) {
      BaseFragmentMembersInjector.injectFactory(instance, viewModelFactory());
      // The FragmentManager is fetched from the provider when injection runs, not when the
      // component is built.
      BaseFragmentMembersInjector.injectChildFM(instance, provideChildFragmentManagerProvider.get());
      return instance;
    }

    // Maps each ViewModel class to the provider that creates it.
    private Map<Class<? extends ViewModel>, a<ViewModel>> viewModelMap() {
      // The 24 here equals the number of entries added below. Keep them in step when a ViewModel
      // is added or removed, and add each class key only once.
      e.a.c_2 mapBuilder = e.a.c_2.b(24);
      mapBuilder.c(SplashViewModel.class, splashViewModelProvider);
      mapBuilder.c(ChangeAreaViewModel.class, changeAreaViewModelProvider);
      mapBuilder.c(MainViewModel.class, mainViewModelProvider);
      mapBuilder.c(SignUpViewModel.class, signUpViewModelProvider);
      mapBuilder.c(SmsVerificationViewModel.class, smsVerificationViewModelProvider);
      mapBuilder.c(SubscriptionViewModel.class, subscriptionViewModelProvider);
      mapBuilder.c(EnrollReadViewModel.class, enrollReadViewModelProvider);
      mapBuilder.c(EnrollVerifyViewModel.class, enrollVerifyViewModelProvider);
      mapBuilder.c(CustomerDetailViewModel.class, customerDetailViewModelProvider);
      mapBuilder.c(FastPaymentViewModel.class, fastPaymentViewModelProvider);
      mapBuilder.c(AboutUsViewModel.class, aboutUsViewModelProvider);
      mapBuilder.c(ApplicationViewModel.class, applicationViewModelProvider);
      mapBuilder.c(FAQViewModel.class, fAQViewModelProvider);
      mapBuilder.c(ServicePointViewModel.class, servicePointViewModelProvider);
      mapBuilder.c(CampaignViewModel.class, campaignViewModelProvider);
      mapBuilder.c(TicketViewModel.class, ticketViewModelProvider);
      mapBuilder.c(NewTicketViewModel.class, newTicketViewModelProvider);
      mapBuilder.c(TicketReplyViewModel.class, ticketReplyViewModelProvider);
      mapBuilder.c(SubscriptionAddressViewModel.class, informationQueryViewModelProvider);
      mapBuilder.c(InformationVerifyViewModel.class, informationVerifyViewModelProvider);
      mapBuilder.c(SubscriptionApproveViewModel.class, subscriptionApproveViewModelProvider);
      mapBuilder.c(CancelAccountViewModel.class, cancelAccountViewModelProvider);
      mapBuilder.c(ForgotPasswordViewModel.class, forgotPasswordViewModelProvider);
      mapBuilder.c(ChangePasswordViewModel.class, changePasswordViewModelProvider);
      return mapBuilder.a();
    }

    /**
     * This returns a fresh factory on every call. Fragments injected by the same component share
     * providers but not factory objects.
     */
    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelMap());
    }

    // Supplies the ApiService exposed by the enclosing activity component.
    private static final class ApiProvider implements a<ApiService> {
      private final ActivityInjector activityComponent;

      ApiProvider(ActivityInjector activityComponent) {
        this.activityComponent = activityComponent;
      }

      /**
       * This asks the activity component on every call and stores nothing, so whether the
       * ApiService is reused depends on getApiService.
       */
      @Override
      public ApiService get() {
        return e.a.d_2.d(activityComponent.getApiService());
      }
    }
  }
}

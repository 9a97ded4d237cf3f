/*
 * Declares the backend calls as a Retrofit interface. Each method maps to a path under the base
 * URL. POST methods send their request object as the body, and GET methods send none. Every method
 * returns an RxJava Observable, which relies on an RxJava call adapter being added to the Retrofit
 * builder that creates this interface. Most results come wrapped in ResponseModel; validateUser
 * and fastPayment return their types unwrapped, so callers unpack those two differently.
 */
package tr.com.cylatix.api

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import tr.com.cylatix.data.model.request.AccountAnswersRequest
import tr.com.cylatix.data.model.request.AccountIdRequest
import tr.com.cylatix.data.model.request.AccountLookupRequest
import tr.com.cylatix.data.model.request.AccountNumberRequest
import tr.com.cylatix.data.model.request.AccountRequest
import tr.com.cylatix.data.model.request.BillRequest
import tr.com.cylatix.data.model.request.ContactPreferencesRequest
import tr.com.cylatix.data.model.request.IdQuestionAnswerRequest
import tr.com.cylatix.data.model.request.LocationRequest
import tr.com.cylatix.data.model.request.LoginRequest
import tr.com.cylatix.data.model.request.PasswordChangeRequest
import tr.com.cylatix.data.model.request.QuestionAnswerMapRequest
import tr.com.cylatix.data.model.request.QuestionAnswerRequest
import tr.com.cylatix.data.model.request.RegisterRequest
import tr.com.cylatix.data.model.request.ResetPasswordRequest
import tr.com.cylatix.data.model.request.SubscriptionAccountRequest
import tr.com.cylatix.data.model.request.SubscriptionAddressRequest
import tr.com.cylatix.data.model.request.SubscriptionAnswerRequest
import tr.com.cylatix.data.model.request.SubscriptionTypeAnswerRequest
import tr.com.cylatix.data.model.response.AboutUsResponse
import tr.com.cylatix.data.model.response.AccountDetail
import tr.com.cylatix.data.model.response.ApplicationResponse
import tr.com.cylatix.data.model.response.Bill
import tr.com.cylatix.data.model.response.CampaignResponse
import tr.com.cylatix.data.model.response.CancelAccountQuestionsResponse
import tr.com.cylatix.data.model.response.CancelAccountResponse
import tr.com.cylatix.data.model.response.ChangePasswordResponse
import tr.com.cylatix.data.model.response.ConsumptionSummaryResponse
import tr.com.cylatix.data.model.response.CreateTicketResponse
import tr.com.cylatix.data.model.response.CustomerDetail
import tr.com.cylatix.data.model.response.EmptyResponse
import tr.com.cylatix.data.model.response.EnrollReadResponse
import tr.com.cylatix.data.model.response.EnrollVerifyResponse
import tr.com.cylatix.data.model.response.FAQResponse
import tr.com.cylatix.data.model.response.FastPaymentResponse
import tr.com.cylatix.data.model.response.InitializationResponse
import tr.com.cylatix.data.model.response.LoginResponse
import tr.com.cylatix.data.model.response.PhoneNumberListResponse
import tr.com.cylatix.data.model.response.RegisterResponse
import tr.com.cylatix.data.model.response.ResetPasswordResponse
import tr.com.cylatix.data.model.response.ResponseModel
import tr.com.cylatix.data.model.response.ServicePointResponse
import tr.com.cylatix.data.model.response.SubscriptionApproveResponse
import tr.com.cylatix.data.model.response.SubscriptionQuestionsResponse
import tr.com.cylatix.data.model.response.TicketQuestionResponse
import tr.com.cylatix.data.model.response.TicketQuestionsResponse
import tr.com.cylatix.data.model.response.TicketReplyResponse
import tr.com.cylatix.data.model.response.TicketResponse
import tr.com.cylatix.data.model.response.UnEnrollResponse
import tr.com.cylatix.data.model.response.UpdateCustomerDetailResponse
import tr.com.cylatix.data.model.response.ValidateRegisterResponse
import tr.com.cylatix.ui.change_area.ChangeAreaRequestBody
import tr.com.cylatix.ui.change_area.ChangeAreaResponse

/**
 * Backend API service
 *
 */

interface ApiService {

    /*****************************General Requests************************************/

    @POST("billDetail.json")
    fun getBillDetail(@Body billRequest: BillRequest): Observable<ResponseModel<Bill>>

    /**
     * Takes the same AccountAnswersRequest type as getCancelAccountQuestions; only the method
     * called decides which of the two endpoints receives it.
     */
    @POST("cancelAccount.json")
    fun cancelAccount(@Body answersRequest: AccountAnswersRequest): Observable<ResponseModel<CancelAccountResponse>>

    /**
     * Posts to the same createTicket.json path as createTicket. The two calls differ only in body
     * type (IdQuestionAnswerRequest here) and in reading the reply as TicketReplyResponse.
     */
    @POST("createTicket.json")
    fun createTicketReply(@Body idQuestionAnswerRequest: IdQuestionAnswerRequest): Observable<ResponseModel<TicketReplyResponse>>

    /**
     * The location travels in the POST body, not as query parameters, so callers build a
     * LocationRequest object.
     */
    @POST("servicePoints.json")
    fun getServicePoints(@Body locationRequest: LocationRequest): Observable<ResponseModel<ServicePointResponse>>

    /**
     * Takes no parameters; each subscription to the returned Observable issues a new request.
     */
    @GET("faq.json")
    fun getFaq(): Observable<ResponseModel<FAQResponse>>

    /**
     * Sends a SubscriptionAccountRequest body and yields the summary inside the ResponseModel
     * envelope.
     */
    @POST("consumptionSummary.json")
    fun getConsumptionSummary(@Body subscriptionAccountRequest: SubscriptionAccountRequest): Observable<ResponseModel<ConsumptionSummaryResponse>>

    /**
     * Paths have no leading slash, so Retrofit resolves them relative to the base URL, which must
     * end with a slash for the v2 prefix to land correctly.
     */
    @GET("v2/initialize.json")
    fun initialize(): Observable<ResponseModel<InitializationResponse>>

    /**
     * No body; the ticket list arrives as TicketResponse inside ResponseModel.
     */
    @GET("tickets.json")
    fun getTickets(): Observable<ResponseModel<TicketResponse>>

    /**
     * Shares the subscription/ path prefix with getSubscriptionQuestions and sends the
     * SubscriptionAnswerRequest as its body.
     */
    @POST("subscription/approve.json")
    fun approveSubscription(@Body subscriptionAnswerRequest: SubscriptionAnswerRequest): Observable<ResponseModel<SubscriptionApproveResponse>>


    /**
     * Uses the v2 path, like initialize and register.
     */
    @POST("v2/login.json")
    fun login(@Body loginRequest: LoginRequest): Observable<ResponseModel<LoginResponse>>

    @POST("changePassword.json")
    fun changePassword(@Body passwordChangeRequest: PasswordChangeRequest): Observable<ResponseModel<ChangePasswordResponse>>

    /**
     * The request and response types for this call come from the ui.change_area package rather
     * than data.model.
     */
    @POST("changeArea.json")
    fun changeArea(@Body request: ChangeAreaRequestBody): Observable<ResponseModel<ChangeAreaResponse>>

    /**
     * Takes no parameters, so nothing in this signature identifies the customer.
     */
    @GET("getCustomerDetail.json")
    fun getCustomerDetail(): Observable<ResponseModel<CustomerDetail>>

    @GET("applications.json")
    fun getApplications(): Observable<ResponseModel<ApplicationResponse>>

    @GET("campaigns.json")
    fun getCampaigns(): Observable<ResponseModel<CampaignResponse>>

    /**
     * Sends the account number as an AccountNumberRequest body.
     */
    @POST("accountDetail.json")
    fun getAccountDetail(@Body request: AccountNumberRequest): Observable<ResponseModel<AccountDetail>>

    /**
     * Takes no parameters and returns EmptyResponse, so callers receive only the ResponseModel
     * envelope.
     */
    @GET("deleteLoginAccount.json")
    fun deleteLoginAccount(): Observable<ResponseModel<EmptyResponse>>

    /**
     * Returns ValidateRegisterResponse directly, without ResponseModel, and shares the
     * RegisterRequest body type with register.
     */
    @POST("validateUser.json")
    fun validateUser(@Body registerRequest: RegisterRequest): Observable<ValidateRegisterResponse>

    @POST("cancelAccountQuestions.json")
    fun getCancelAccountQuestions(@Body request: AccountAnswersRequest): Observable<ResponseModel<CancelAccountQuestionsResponse>>

    /**
     * Sends a ContactPreferencesRequest body and returns UpdateCustomerDetailResponse.
     */
    @POST("updateCustomerDetail.json")
    fun updateCustomerDetail(@Body request: ContactPreferencesRequest): Observable<ResponseModel<UpdateCustomerDetailResponse>>

    @POST("subscription/questions.json")
    fun getSubscriptionQuestions(@Body request: SubscriptionAddressRequest): Observable<ResponseModel<SubscriptionQuestionsResponse>>

    /**
     * Same path as createTicketReply, but with a QuestionAnswerMapRequest body and a
     * CreateTicketResponse result.
     */
    @POST("createTicket.json")
    fun createTicket(@Body request: QuestionAnswerMapRequest): Observable<ResponseModel<CreateTicketResponse>>

    /**
     * Takes ResetPasswordRequest, the same body type that resetPassword sends.
     */
    @POST("getPhoneNumbersForWebUserId.json")
    fun getPhoneNumbers(@Body request: ResetPasswordRequest): Observable<ResponseModel<PhoneNumberListResponse>>

    /**
     * Sends a QuestionAnswerRequest and reads back a single TicketQuestionResponse.
     */
    @POST("getExtraQuestion.json")
    fun getExtraQuestion(@Body request: QuestionAnswerRequest): Observable<ResponseModel<TicketQuestionResponse>>

    /**
     * Returns FastPaymentResponse directly, without the ResponseModel envelope.
     */
    @POST("fastPayment.json")
    fun fastPayment(@Body request: AccountIdRequest): Observable<FastPaymentResponse>

    @GET("getTicketQuestions.json")
    fun getTicketQuestions(): Observable<ResponseModel<TicketQuestionsResponse>>

    /**
     * Sends an AccountRequest body and returns EnrollReadResponse.
     */
    @POST("enrollRead.json")
    fun enrollRead(@Body request: AccountRequest): Observable<ResponseModel<EnrollReadResponse>>

    /**
     * Sends an AccountLookupRequest body, a different request type from enrollRead.
     */
    @POST("unEnroll.json")
    fun unEnroll(@Body request: AccountLookupRequest): Observable<ResponseModel<UnEnrollResponse>>

    /**
     * Uses the v2 path and the same RegisterRequest body as validateUser.
     */
    @POST("v2/register.json")
    fun register(@Body request: RegisterRequest): Observable<ResponseModel<RegisterResponse>>

    /**
     * Sends a SubscriptionTypeAnswerRequest body and returns EnrollVerifyResponse.
     */
    @POST("enrollVerify.json")
    fun enrollVerify(@Body request: SubscriptionTypeAnswerRequest): Observable<ResponseModel<EnrollVerifyResponse>>

    @GET("aboutUs.json")
    fun getAboutUs(): Observable<ResponseModel<AboutUsResponse>>

    /**
     * Shares its body type with getPhoneNumbers.
     */
    @POST("resetPassword.json")
    fun resetPassword(@Body request: ResetPasswordRequest): Observable<ResponseModel<ResetPasswordResponse>>

}

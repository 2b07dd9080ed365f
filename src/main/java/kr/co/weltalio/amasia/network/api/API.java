/*
 * Declares the app's server endpoints as a Retrofit interface. Retrofit builds the implementation,
 * and each method turns its arguments into URL path segments, a form field, a multipart part, a
 * header or a request body. Each call returns an unexecuted Call whose response is parsed into an
 * AMResponse wrapper around the declared payload type, so nothing is sent until the caller runs
 * execute or enqueue. Most methods take the caller's access token as the x-access-token header.
 * The startup, signup, login, duplicate and device checks, certificate-code calls, the signup
 * upload and the recommender check send no token.
 */
package kr.co.weltalio.amasia.network.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.weltalio.amasia.model.AlbumModel;
import kr.co.weltalio.amasia.model.BankExchangeModel;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.model.CertifiedUserModel;
import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.model.CoufunProductModel;
import kr.co.weltalio.amasia.model.ELoadList;
import kr.co.weltalio.amasia.model.FanModel;
import kr.co.weltalio.amasia.model.FaqModel;
import kr.co.weltalio.amasia.model.FeedbackModel;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.InumberList;
import kr.co.weltalio.amasia.model.MainEventModel;
import kr.co.weltalio.amasia.model.MainEventResultModel;
import kr.co.weltalio.amasia.model.MainInfoModel;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.NoticeModel;
import kr.co.weltalio.amasia.model.PaymentModel;
import kr.co.weltalio.amasia.model.PopupNoticeModel;
import kr.co.weltalio.amasia.model.PublishMessageModel;
import kr.co.weltalio.amasia.model.PublishModel;
import kr.co.weltalio.amasia.model.PublishPostModel;
import kr.co.weltalio.amasia.model.PurchasedAlbumModel;
import kr.co.weltalio.amasia.model.PushModel;
import kr.co.weltalio.amasia.model.RecommendCode;
import kr.co.weltalio.amasia.model.RecommendUserListModel;
import kr.co.weltalio.amasia.model.SearchModel;
import kr.co.weltalio.amasia.model.SignupUserModel;
import kr.co.weltalio.amasia.model.StartupModel;
import kr.co.weltalio.amasia.model.SubscribeModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.model.VerifyReceipt;
import kr.co.weltalio.amasia.model.response.AddFeedBackResponse;
import kr.co.weltalio.amasia.network.AMResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import response.EmptyResponse;

/**
 * Holds no state of its own. A Call returned by any method can run only once, so a retry needs
 * clone() or a new call to the method.
 */
public interface API {

    /**
     * The platform value becomes one path segment, so a platform of "p" requests startup/p. The
     * RequestBody is sent as built, with its own media type, and skips the converter.
     */
    @POST("startup/{platform}")
    Call<AMResponse<StartupModel>> startupRequest(@Path("platform") String platform,
                                                  @Body RequestBody json);

    /**
     * The body here is a model object rather than a RequestBody, so the converter factory
     * registered on the Retrofit builder serializes it. The same happens for every
     * SignupUserModel, PaymentModel and SearchModel body below.
     */
    @POST("account/auth/signup")
    Call<AMResponse<UserModel>> userSignup(@Body SignupUserModel signupUserModel);

    /**
     * Sends a raw body with no token header. Only the UserModel in the response passes through the
     * converter.
     */
    @POST("account/auth/login")
    Call<AMResponse<UserModel>> userLogin(@Body RequestBody json);

    /**
     * This is the only form-encoded request here. userId is sent as a URL-encoded form field with
     * the x-www-form-urlencoded content type, not as JSON or a path value.
     */
    @FormUrlEncoded
    @POST("account/user/logout")
    Call<AMResponse<EmptyResponse>> userLogout(@Header("x-access-token") String authKey,
                                                   @Field("userId") String userId);

    /**
     * A path value is percent-encoded before it is put into the URL, so a userId of "a b" gives
     * account/user/info/a%20b. A null path value makes Retrofit throw IllegalArgumentException
     * when it builds the request.
     */
    @GET("account/user/info/{userId}")
    Call<AMResponse<UserModel>> userInfo(@Header("x-access-token") String authKey,
                                             @Path("userId") String userId);

    /**
     * Reuses the signup model as the body, and the response payload is a list of users rather than
     * a single one.
     */
    @POST("account/auth/check/duplicate")
    Call<AMResponse<List<UserModel>>> accountCheckDuplicate(@Body SignupUserModel signupUserModel);

    /**
     * Runs without a token and sends the device data as a raw body. Any match comes back as a
     * single UserModel.
     */
    @POST("account/auth/check/deviceId")
    Call<AMResponse<UserModel>> accountCheckDeviceId(@Body RequestBody json);

    /**
     * Issuing and verifying a certificate code both send a SignupUserModel. Issuing yields a plain
     * String payload.
     */
    @POST("account/auth/certcode/issue")
    Call<AMResponse<String>> accountRequestCertcode(@Body SignupUserModel signupUserModel);

    /**
     * Verification returns the payload as a SignupUserModel rather than a String.
     */
    @POST("account/auth/certcode/verify")
    Call<AMResponse<SignupUserModel>> accountVerifyCertcode(@Body SignupUserModel signupUserModel);

    /**
     * Find-id step that requests a code. Its body is a prebuilt RequestBody, unlike the signup
     * code calls, which send a model.
     */
    @POST("account/auth/certcode/find/id")
    Call<AMResponse<String>> accountFindIdRequestCertcode(@Body RequestBody json);

    /**
     * The payload is a list of string-to-string maps, so callers read its fields by key instead of
     * through a model class.
     */
    @POST("account/auth/certcode/verify/find/id")
    Call<AMResponse<ArrayList<HashMap<String,String>>>> accountFindIdVerifyCertcode(@Body RequestBody json);

    /**
     * First step of the password-recovery calls. It mirrors the find-id request, with a different
     * path.
     */
    @POST("account/auth/certcode/find/pwd")
    Call<AMResponse<String>> accountFindPwdRequestCertcode(@Body RequestBody json);

    /**
     * Verification for password recovery, returning the same list-of-maps shape as the find-id
     * verification.
     */
    @POST("account/auth/certcode/verify/find/pwd")
    Call<AMResponse<ArrayList<HashMap<String,String>>>> accountFindPwdVerifyCertcode(@Body RequestBody json);

    /**
     * The only unauthenticated PUT. It carries the new password data in a raw body and returns a
     * String payload.
     */
    @PUT("account/auth/certcode/change/find/pwd")
    Call<AMResponse<String>> accountFindPwdChangePwd(@Body RequestBody json);

    /**
     * A PUT that combines a path userId with a raw body. The payload is EmptyResponse, so only the
     * wrapper fields are meaningful.
     */
    @PUT("account/user/phone/{userId}")
    Call<AMResponse<EmptyResponse>> updateFemalePhone(@Header("x-access-token") String authKey,
                                               @Path("userId") String userId,
                                               @Body RequestBody json);

    @PUT("account/user/update/loggedin/{userId}/{lang}")
    Call<AMResponse<EmptyResponse>> updateLastLoggedInTime(@Header("x-access-token") String authKey,
                                                      @Path("userId") String userId,
                                                      @Path("lang") String lang);

    /**
     * Authenticated POST whose device token data travels in the raw body.
     */
    @POST("account/user/check/devicetoken")
    Call<AMResponse<JSONObject>> checkDeviceToken(@Header("x-access-token") String authKey,
                                                      @Body RequestBody json);

    @Multipart
    @POST("uploader/upload/{type}")
    Call<AMResponse<String>> upload(@Header("x-access-token") String authKey,
                                    @Path("type") String type,
                                    @Part MultipartBody.Part photo);

    /**
     * Same multipart upload as the one above, but sent without the token header and under a
     * different path prefix.
     */
    @Multipart
    @POST("uploader_for_signup/upload/{type}")
    Call<AMResponse<String>> uploadForSignup(@Path("type") String type,
                                               @Part MultipartBody.Part photo);

    /**
     * gender and method fill two path segments, so "f" and "m" give account/user_list/f/m. Filter
     * data goes in the raw body.
     */
    @POST("account/user_list/{gender}/{method}")
    Call<AMResponse<RecommendUserListModel>> getUserList(@Header("x-access-token") String authKey,
                                                         @Path("gender") String gender,
                                                          @Path("method") String method,
                                                            @Body RequestBody json);

    /**
     * Same arguments as getUserList. The extra global segment makes "f" and "m" resolve to
     * account/user_list/global/f/m.
     */
    @POST("account/user_list/global/{gender}/{method}")
    Call<AMResponse<RecommendUserListModel>> getGlobalUserList(@Header("x-access-token") String authKey,
                                                         @Path("gender") String gender,
                                                         @Path("method") String method,
                                                         @Body RequestBody json);

    /**
     * Same shape as the other user-list calls, under the pinoy_user_list prefix.
     */
    @POST("account/pinoy_user_list/{gender}/{method}")
    Call<AMResponse<RecommendUserListModel>> getDateglobeUserList(@Header("x-access-token") String authKey,
                                                               @Path("gender") String gender,
                                                               @Path("method") String method,
                                                                  @Body RequestBody json);

    /**
     * Returns a plain list of UserModel rather than the RecommendUserListModel wrapper used by the
     * user-list calls.
     */
    @POST("account/new_user_list/v2")
    Call<AMResponse<List<UserModel>>> getMemberList(@Header("x-access-token") String authKey,
                                                       @Body RequestBody json);

    /**
     * Uses POST, not PUT, even though it updates a user. The payload is the resulting UserModel.
     */
    @POST("account/user/update/{userId}")
    Call<AMResponse<UserModel>> updateUserInfo(@Header("x-access-token") String authKey,
                                               @Path("userId") String userId,
                                               @Body RequestBody json);

    /**
     * Sends the email change in a raw body. The payload is a String.
     */
    @POST("account/user/email")
    Call<AMResponse<String>> updateUserEmail(@Header("x-access-token") String authKey,
                                               @Body RequestBody json);

    /**
     * Authenticated POST. The star data travels only in the body, with no user id in the path.
     */
    @POST("account/user/star")
    Call<AMResponse<EmptyResponse>> updateStarInfo(@Header("x-access-token") String authKey,
                                                   @Body RequestBody json);

    /**
     * Identifies the user only through the body and the token, since the path has no id.
     */
    @POST("account/user/withdraw")
    Call<AMResponse<EmptyResponse>> withdraw(@Header("x-access-token") String authKey,
                                                 @Body RequestBody json);

    /**
     * The path keeps its trailing slash exactly as written and resolves to report/ under the base
     * URL.
     */
    @POST("report/")
    Call<AMResponse<EmptyResponse>> addReport(@Header("x-access-token") String authKey,
                                             @Body RequestBody json);

    @GET("channels/{id}/{gender}")
    Call<AMResponse<List<ChatListModel>>> roomList(@Header("x-access-token") String authKey,
                                                   @Path("id") String userId,
                                                   @Path("gender") String gender);

    /**
     * The channelId placeholder is filled from the roomId argument, so renaming the Java parameter
     * changes nothing in the URL.
     */
    @GET("channels/info/{channelId}/{gender}")
    Call<AMResponse<ChatListModel>> channelInfo(@Header("x-access-token") String authKey,
                                                @Path("channelId") String roomId,
                                                         @Path("gender") String gender);

    /**
     * The payload type is Void, so only the AMResponse wrapper fields carry information back.
     */
    @POST("channels")
    Call<AMResponse<Void>> checkChannel(@Header("x-access-token") String authKey,
                                              @Body RequestBody json);

    /**
     * Authenticated POST with a raw body and an empty payload.
     */
    @POST("channels/guide")
    Call<AMResponse<EmptyResponse>> createGuideMessage(@Header("x-access-token") String authKey,
                                                      @Body RequestBody json);

    /**
     * The int pin is written as decimal text, so userId "u" with pin 1 gives channels/allpin/u/1.
     * The updated chat list comes back as the payload.
     */
    @PUT("channels/allpin/{userId}/{pin}")
    Call<AMResponse<List<ChatListModel>>> updateAllChatPin(@Header("x-access-token") String authKey,
                                               @Path("userId") String userId,
                                               @Path("pin") int pin);

    /**
     * The Java argument usePin fills the pin placeholder. An int cannot be null, so this segment
     * is always present.
     */
    @PUT("channels/{channelId}/pin/{pin}")
    Call<AMResponse<EmptyResponse>> updateChatPin(@Header("x-access-token") String authKey,
                                                     @Path("channelId") String roomId,
                                                     @Path("pin") int usePin);

    /**
     * The channel goes in the path and the color data in the raw body.
     */
    @PUT("channels/{channelId}/color")
    Call<AMResponse<EmptyResponse>> updateChatColor(@Header("x-access-token") String authKey,
                                                    @Path("channelId") String roomId,
                                                    @Body RequestBody json);

    /**
     * The DELETE calls here carry no body. Every value they need, including gender, must go into
     * the path.
     */
    @DELETE("messages/all/{channelId}/{gender}")
    Call<AMResponse<EmptyResponse>> deleteAllMessage(@Header("x-access-token") String authKey,
                                            @Path("channelId") String roomId,
                                            @Path("gender") String gender);

    /**
     * The free-text name is percent-encoded into one path segment, so "my room" becomes my%20room
     * in the URL.
     */
    @PUT("channels/{channelId}/roomname/{name}/{gender}")
    Call<AMResponse<EmptyResponse>> updateRoomName(@Header("x-access-token") String authKey,
                                                                 @Path("channelId") String roomId,
                                                                 @Path("name") String name,
                                                                 @Path("gender") String gender);

    /**
     * offset is a decimal path segment for paging, so channel "c", gender "f" and offset 20 give
     * messages/c/f/20.
     */
    @GET("messages/{channelId}/{gender}/{offset}")
    Call<AMResponse<List<MessageModel>>> messageList(@Header("x-access-token") String authKey,
                                                                  @Path("channelId") String roomId,
                                                                    @Path("gender") String gender,
                                                                  @Path("offset") int offset);

    /**
     * A PUT with no body. All three identifiers are path segments, with gender last.
     */
    @PUT("channels/{channelId}/lastmessage/{messageId}/{gender}")
    Call<AMResponse<EmptyResponse>> updateLastMessage(@Header("x-access-token") String authKey,
                                            @Path("channelId") String roomId,
                                            @Path("messageId") String messageId,
                                            @Path("gender") String gender);

    /**
     * Unlike most channel calls, this one takes no gender segment. Only the channel id is in the
     * path.
     */
    @PUT("messages/{channelId}/read")
    Call<AMResponse<EmptyResponse>> updateIsRead(@Header("x-access-token") String authKey,
                                                 @Path("channelId") String roomId);

    /**
     * Keyed by a message id rather than a channel id. No body is sent.
     */
    @PUT("messages/{messageId}/expired")
    Call<AMResponse<EmptyResponse>> updateIsExpired(@Header("x-access-token") String authKey,
                                                   @Path("messageId") String messageId);

    /**
     * The path placeholder messageId is filled from the Java parameter named id.
     */
    @DELETE("messages/{messageId}/{gender}")
    Call<AMResponse<EmptyResponse>> deleteMessage(@Header("x-access-token") String authKey,
                                                  @Path("messageId") String id,
                                                 @Path("gender") String gender);



    /**
     * sort is passed as text in the path. Its accepted values are set by the server, not here.
     */
    @GET("albums/m/v2/{userId}/{sort}")
    Call<AMResponse<List<AlbumModel>>> femaleAlbumList(@Header("x-access-token") String authKey,
                                                        @Path("userId") String userId,
                                                       @Path("sort") String sort);

    @POST("albums/m/buy/{userId}/{femaleId}/{albumId}/{pin}")
    Call<AMResponse<PurchasedAlbumModel>> purchaseAlbum(@Header("x-access-token") String authKey,
                                                          @Path("userId") String userId,
                                                          @Path("femaleId") String femaleId,
                                                          @Path("albumId") long albumId,
                                                          @Path("pin") int pin);

    /**
     * A bodyless DELETE keyed only by the user id.
     */
    @DELETE("albums/m/my/{userId}")
    Call<AMResponse<EmptyResponse>> purchaseAlbumsDeleteAll(@Header("x-access-token") String authKey,
                                                            @Path("userId") String userId);

    /**
     * country and offset page through the list, so "x" with offset 0 gives
     * albums/m/v2/recommendeds/list/x/0.
     */
    @GET("albums/m/v2/recommendeds/list/{country}/{offset}")
    Call<AMResponse<List<AlbumModel>>> getRecommendedAlbums(@Header("x-access-token") String authKey,
                                                              @Path("country") String country,
                                                              @Path("offset") int offset);

    /**
     * Same arguments and paging as getRecommendedAlbums, under the recommendeds_pinoy prefix.
     */
    @GET("albums/m/v2/recommendeds_pinoy/list/{country}/{offset}")
    Call<AMResponse<List<AlbumModel>>> getDateglobeRecommendedAlbums(@Header("x-access-token") String authKey,
                                                            @Path("country") String country,
                                                            @Path("offset") int offset);

    /**
     * This path and the next three start with a slash, so Retrofit resolves them from the host
     * root. Any path segment in the base URL is dropped for these four calls and kept for the
     * other methods.
     */
    @GET("/albums/m/pictok/recommendeds/{method}")
    Call<AMResponse<List<AlbumModel>>> getPictokAlbums(@Header("x-access-token") String authKey,
                                                       @Path("method") String method);

    /**
     * Root-relative like the call above. userId and offset fill the last two segments.
     */
    @GET("/albums/m/pictok/recommendeds/following/{userId}/{offset}")
    Call<AMResponse<List<AlbumModel>>> getPictokLikeAlbums(@Header("x-access-token") String authKey,
                                                           @Path("userId") String userId,
                                                           @Path("offset") int offset);

    /**
     * Root-relative, and paged only by offset, with no user id in the path.
     */
    @GET("/albums/m/pictok/recommendeds/premium/{offset}")
    Call<AMResponse<List<AlbumModel>>> getPictokPremiumAlbums(@Header("x-access-token") String authKey,
                                                              @Path("offset") int offset);

    /**
     * Root-relative and offset-paged, like the premium list.
     */
    @GET("/albums/m/pictok/recommendeds/publisher/{offset}")
    Call<AMResponse<List<AlbumModel>>> getPictokSubscribeAlbums(@Header("x-access-token") String authKey,
                                                                @Path("offset") int offset);

    /**
     * Bodyless POST. The long purchasedId is written as decimal text.
     */
    @POST("albums/m/like/{purchasedId}")
    Call<AMResponse<EmptyResponse>> likeAlbum(@Header("x-access-token") String authKey,
                                               @Path("purchasedId") long purchasedId);

    /**
     * Mirrors likeAlbum on the unlike path, with the same long id.
     */
    @POST("albums/m/unlike/{purchasedId}")
    Call<AMResponse<EmptyResponse>> unlikeAlbum(@Header("x-access-token") String authKey,
                                              @Path("purchasedId") long purchasedId);

    /**
     * Returns PurchasedAlbumModel items rather than AlbumModel.
     */
    @GET("albums/m/v2/my/{userId}")
    Call<AMResponse<List<PurchasedAlbumModel>>> purchasedAlbumList(@Header("x-access-token") String authKey,
                                                                     @Path("userId") String userId);

    /**
     * Uses the albums/f prefix, while the earlier listings use albums/m.
     */
    @GET("albums/f/v2/{userId}")
    Call<AMResponse<List<AlbumModel>>> myAlbumList(@Header("x-access-token") String authKey,
                                                   @Path("userId") String userId);

    /**
     * Same user-keyed lookup as myAlbumList, under the pictok path.
     */
    @GET("albums/f/pictok/v2/{userId}")
    Call<AMResponse<List<AlbumModel>>> myPicTokAlbumList(@Header("x-access-token") String authKey,
                                                          @Path("userId") String userId);

    /**
     * Same user-keyed lookup, under the premium path.
     */
    @GET("albums/f/premium/v2/{userId}")
    Call<AMResponse<List<AlbumModel>>> myPreAlbumList(@Header("x-access-token") String authKey,
                                                       @Path("userId") String userId);

    /**
     * Same user-keyed lookup, under the inferior path.
     */
    @GET("albums/f/inferior/v2/{userId}")
    Call<AMResponse<List<AlbumModel>>> myAInflbumList(@Header("x-access-token") String authKey,
                                                      @Path("userId") String userId);

    /**
     * The album data travels in the raw body, and the owner is given by the path userId.
     */
    @POST("albums/f/{userId}")
    Call<AMResponse<EmptyResponse>> addAlbum(@Header("x-access-token") String authKey,
                                                           @Path("userId") String userId,
                                                           @Body RequestBody json);
    /**
     * Same shape as addAlbum, posted to the pictok premium path.
     */
    @POST("albums/f/pictok/premium/{userId}")
    Call<AMResponse<EmptyResponse>> addPreAlbum(@Header("x-access-token") String authKey,
                                               @Path("userId") String userId,
                                               @Body RequestBody json);
    /**
     * Deletes by a numeric album id, not by user.
     */
    @DELETE("albums/f/{albumId}")
    Call<AMResponse<EmptyResponse>> removeAlbum(@Header("x-access-token") String authKey,
                                                  @Path("albumId") long id);

    @PUT("notifications/{userId}")
    Call<AMResponse<RequestBody>> changeIsReadNoti(@Header("x-access-token") String authKey,
                                                    @Path("userId") String userId);

    /**
     * The purchase details go in the raw body. The outcome comes back as a String payload.
     */
    @POST("marketing/coufun/buy")
    Call<AMResponse<String>> buyCoufun(@Header("x-access-token") String authKey,
                                               @Body RequestBody json);
    /**
     * Same request shape as buyCoufun, on the eload path.
     */
    @POST("marketing/eload/buy")
    Call<AMResponse<String>> buyEload(@Header("x-access-token") String authKey,
                                               @Body RequestBody json);

    /**
     * Same request shape as the other purchases.
     */
    @POST("marketing/inumber/buy")
    Call<AMResponse<String>> buyInumber(@Header("x-access-token") String authKey,
                                               @Body RequestBody json);

    /**
     * Same as buyInumber, under the inumber_jp prefix.
     */
    @POST("marketing/inumber_jp/buy")
    Call<AMResponse<String>> buyInumberJP(@Header("x-access-token") String authKey,
                                          @Body RequestBody json);

    /**
     * Same as buyInumber, under the inumber_tw prefix.
     */
    @POST("marketing/inumber_tw/buy")
    Call<AMResponse<String>> buyInumberTW(@Header("x-access-token") String authKey,
                                          @Body RequestBody json);

    /**
     * A listing keyed only by sort, without a user id.
     */
    @GET("marketing/coufun/{sort}")
    Call<AMResponse<List<CoufunProductModel>>> coufunProducts(@Header("x-access-token") String authKey,
                                                              @Path("sort") String sort);
    /**
     * Keyed by sort and userId. The payload is an ELoadList object, not a bare list.
     */
    @GET("marketing/eload/list/{sort}/{userId}")
    Call<AMResponse<ELoadList>> eloadProducts(@Header("x-access-token") String authKey,
                                                   @Path("sort") String sort,
                                                   @Path("userId") String userId);

    /**
     * The sort segment comes before userId. The payload type InumberList is shared by all three
     * inumber listings.
     */
    @GET("marketing/inumber/{sort}/{userId}")
    Call<AMResponse<InumberList>> inumberProducts(@Header("x-access-token") String authKey,
                                              @Path("sort") String sort, @Path("userId") String userId);

    /**
     * Same as inumberProducts, under the inumber_jp prefix.
     */
    @GET("marketing/inumber_jp/{sort}/{userId}")
    Call<AMResponse<InumberList>> inumberJPProducts(@Header("x-access-token") String authKey,
                                                  @Path("sort") String sort, @Path("userId") String userId);

    /**
     * Same as inumberProducts, under the inumber_tw prefix.
     */
    @GET("marketing/inumber_tw/{sort}/{userId}")
    Call<AMResponse<InumberList>> inumberTWProducts(@Header("x-access-token") String authKey,
                                                  @Path("sort") String sort, @Path("userId") String userId);

    /**
     * Bodyless POST keyed by the follower and followee ids. The payload is a FollowingModel.
     */
    @POST("followings/{userId}/{followee}")
    Call<AMResponse<FollowingModel>> addFollowee(@Header("x-access-token") String authKey,
                                                    @Path("userId") String userId,
                                                    @Path("followee") String followee);

    /**
     * Removal is keyed by a numeric following id, not by the pair of user ids used to add the
     * follow.
     */
    @DELETE("followings/{followingId}")
    Call<AMResponse<EmptyResponse>> removeFollowee(@Header("x-access-token") String authKey,
                                                    @Path("followingId") long followingId);

    /**
     * Lists the follows for one user id.
     */
    @GET("followings/{userId}")
    Call<AMResponse<List<FollowingModel>>> followingList(@Header("x-access-token") String authKey,
                                                            @Path("userId") String userId);

    /**
     * Bodyless POST. The blocking user, the blocked user and gender all go in the path.
     */
    @POST("blocks/{userId}/{blockedUserId}/{gender}")
    Call<AMResponse<BlockModel>> addBlock(@Header("x-access-token") String authKey,
                                                    @Path("userId") String userId,
                                                          @Path("blockedUserId") String blockedUserId,
                                          @Path("gender") String gender);

    /**
     * Needs the numeric blockId together with both user ids and gender, so a removal takes more
     * than the block id alone.
     */
    @DELETE("blocks/{blockId}/{userId}/{blockedUserId}/{gender}")
    Call<AMResponse<EmptyResponse>> removeBlock(@Header("x-access-token") String authKey,
                                                   @Path("blockId") long blockId,
                                                   @Path("userId") String userId,
                                                   @Path("blockedUserId") String blockedId,
                                                @Path("gender") String gender);

    /**
     * Lists the block records for one user id.
     */
    @GET("blocks/{userId}")
    Call<AMResponse<List<BlockModel>>> blockList(@Header("x-access-token") String authKey,
                                                                           @Path("userId") String userId);

    /**
     * gender and locale become two path segments, in that order.
     */
    @GET("faqs/{gender}/{locale}")
    Call<AMResponse<List<FaqModel>>> getFaqs(@Header("x-access-token") String authKey, @Path("gender") String gender, @Path("locale") String locale);

    /**
     * Unlike most posts here, it returns a typed AddFeedBackResponse instead of an empty payload.
     */
    @POST("feedback/")
    Call<AMResponse<AddFeedBackResponse>> addFeedback(@Header("x-access-token") String authKey,
                                             @Body RequestBody json);
    /**
     * gender comes before country in the path. The same order is used for popup notices.
     */
    @GET("notices/{gender}/{country}")
    Call<AMResponse<List<NoticeModel>>> getNotices(@Header("x-access-token") String authKey,
                                                      @Path("gender") String gender,
                                                      @Path("country") String country);

    /**
     * Same arguments as getNotices. The payload items are PopupNoticeModel.
     */
    @GET("popups/{gender}/{country}")
    Call<AMResponse<List<PopupNoticeModel>>> getPopupNotices(@Header("x-access-token") String authKey,
                                                               @Path("gender") String gender,
                                                               @Path("country") String country);

    /**
     * Lists feedback for one user id.
     */
    @GET("feedback/{userId}")
    Call<AMResponse<List<FeedbackModel>>> feedbackList(@Header("x-access-token") String authKey,
                                                          @Path("userId") String userId);

    /**
     * app and gender fill the path in that order. The payload is a single MainInfoModel.
     */
    @GET("main/{app}/{gender}")
    Call<AMResponse<MainInfoModel>> getMainInfos(@Header("x-access-token") String authKey,
                                                    @Path("app") String app,
                                                    @Path("gender") String gender);

    /**
     * Same app and gender segments as getMainInfos, returning a list of events.
     */
    @GET("main/events/{app}/{gender}")
    Call<AMResponse<List<MainEventModel>>> getMainEvents(@Header("x-access-token") String authKey,
                                                            @Path("app") String app,
                                                            @Path("gender") String gender);

    /**
     * A PUT with no body. The int eventId is written as decimal text.
     */
    @PUT("main/event/viewCount/{eventId}")
    Call<AMResponse<EmptyResponse>> updateEventViewCount(@Header("x-access-token") String authKey,
                                                         @Path("eventId") int eventId);

    /**
     * Looks up a result by user id and event id, in that order.
     */
    @GET("main/event/result/{userId}/{eventId}")
    Call<AMResponse<MainEventResultModel>> getMainEventResult(@Header("x-access-token") String authKey,
                                                                 @Path("userId") String userId,
                                                                 @Path("eventId") int eventId);

    /**
     * Sends the result in the body and returns it as a MainEventResultModel.
     */
    @POST("main/event/result")
    Call<AMResponse<MainEventResultModel>> addMainEventResult(@Header("x-access-token") String authKey,
                                                      @Body RequestBody json);

    /**
     * Reads bank data for one user id.
     */
    @GET("bank/{userId}")
    Call<AMResponse<BankExchangeModel>> getBankInfo(@Header("x-access-token") String authKey,
                                                                  @Path("userId") String userId);

    /**
     * The path keeps its trailing slash exactly as written.
     */
    @POST("exchange/")
    Call<AMResponse<EmptyResponse>> addExchange(@Header("x-access-token") String authKey,
                                             @Body RequestBody json);

    /**
     * Lists pushes for one user id.
     */
    @GET("pushes/{userId}")
    Call<AMResponse<List<PushModel>>> getAdminPushes(@Header("x-access-token") String authKey,
                                                           @Path("userId") String userId);


    /**
     * Reads certification data for one user id.
     */
    @GET("certified_user/{userId}")
    Call<AMResponse<CertifiedUserModel>> getCertifiedInfo(@Header("x-access-token") String authKey,
                                                          @Path("userId") String userId);

    /**
     * Submits certification data in a raw body.
     */
    @POST("certified_user")
    Call<AMResponse<EmptyResponse>> addCertification(@Header("x-access-token") String authKey,
                                                     @Body RequestBody json);


    /**
     * Returns the same CertifiedUserModel type as getCertifiedInfo, from the selfie path.
     */
    @GET("selfie_certification/{userId}")
    Call<AMResponse<CertifiedUserModel>> getSelfieCertifiedInfo(@Header("x-access-token") String authKey,
                                                          @Path("userId") String userId);

    /**
     * Sends the selfie data in a raw body.
     */
    @POST("selfie_certification")
    Call<AMResponse<EmptyResponse>> addSelfieImage(@Header("x-access-token") String authKey,
                                                     @Body RequestBody json);

    /**
     * The three payment listings take only a userId. Their time range comes from the path prefix,
     * not from an argument.
     */
    @GET("payment/today/{userId}")
    Call<AMResponse<List<PaymentModel>>> getTodayPayments(@Header("x-access-token") String authKey,
                                                                        @Path("userId") String userId);


    /**
     * Same argument as getTodayPayments, under the week prefix.
     */
    @GET("payment/week/{userId}")
    Call<AMResponse<List<PaymentModel>>> getLastWeekPayments(@Header("x-access-token") String authKey,
                                                           @Path("userId") String userId);

    /**
     * Same argument as getTodayPayments, under the expense prefix.
     */
    @GET("payment/expense/{userId}")
    Call<AMResponse<List<PaymentModel>>> getLastWeekExpensePayments(@Header("x-access-token") String authKey,
                                                             @Path("userId") String userId);

    /**
     * The PaymentModel body is serialized by the converter.
     */
    @POST("payment")
    Call<AMResponse<EmptyResponse>> addPaymentRecord(@Header("x-access-token") String authKey,
                                            @Body PaymentModel paymentModel);

    /**
     * Sends the same PaymentModel type as addPaymentRecord, but the payload is parsed as a
     * VerifyReceipt.
     */
    @POST("payment_aos_verify")
    Call<AMResponse<VerifyReceipt>> verifyReceipt(@Header("x-access-token") String authKey,
                                                  @Body PaymentModel paymentModel);

    //멀티메세지
    @POST("multimsg")
    Call<AMResponse<List<UserModel>>> multiMsgUsers(@Header("x-access-token") String authKey,
                                            @Body RequestBody json);

    /**
     * Sends the pin change in a raw body. The payload is a single UserModel.
     */
    @POST("multimsg/pin")
    Call<AMResponse<UserModel>> multiMsgUpdatePin(@Header("x-access-token") String authKey,
                                                    @Body RequestBody json);

    //추천인 관련
    @GET("account/recommend_code/{userId}")
    Call<AMResponse<RecommendCode>> getRecommendCode(@Header("x-access-token") String authKey,
                                                             @Path("userId") String userId);
    /**
     * The trailing slash in this path is kept exactly as written.
     */
    @POST("account/recommend_code/")
    Call<AMResponse<EmptyResponse>> addRecommendCode(@Header("x-access-token") String authKey,
                                                     @Body RequestBody json);
    /**
     * Sent without a token. Any matching recommender comes back as a UserModel payload.
     */
    @POST("account/auth/check/recommender")
    Call<AMResponse<UserModel>> accountCheckRecommender(@Body RequestBody json);

    /**
     * Sends the preference data in a raw body.
     */
    @POST("preference_relationship")
    Call<AMResponse<EmptyResponse>> addPreferencePaid(@Header("x-access-token") String authKey,
                                                     @Body RequestBody json);
    /**
     * Returns only an empty payload, so the result is carried by the wrapper fields.
     */
    @GET("preference_relationship/{id}")
    Call<AMResponse<EmptyResponse>> checkPreferencePaid(@Header("x-access-token") String authKey,
                                                         @Path("id") String id);

    //퍼블리셔 관련
    @GET("publish/publishers/all")
    Call<AMResponse<List<PublishModel>>> getAllPublishers(@Header("x-access-token") String authKey);

    /**
     * Reads publisher data for one user id.
     */
    @GET("publish/{userId}")
    Call<AMResponse<PublishModel>> getPublisherInfo(@Header("x-access-token") String authKey,
                                                            @Path("userId") String userId);
    /**
     * The payload is a list of plain id strings, not FanModel objects.
     */
    @GET("publish/fans/{userId}")
    Call<AMResponse<List<String>>> getMyFanIds(@Header("x-access-token") String authKey,
                                                @Path("userId") String userId);

    /**
     * The offset-paged counterpart of getMyFanIds. It returns full FanModel entries.
     */
    @GET("publish/fans/list/{userId}/{offset}")
    Call<AMResponse<List<FanModel>>> getMyFans(@Header("x-access-token") String authKey,
                                             @Path("userId") String userId,
                                               @Path("offset") int offset);

    /**
     * Same user-keyed shape as getPublisherInfo, under the my path.
     */
    @GET("publish/my/{userId}")
    Call<AMResponse<PublishModel>> getMyPublisherInfo(@Header("x-access-token") String authKey,
                                               @Path("userId") String userId);

    /**
     * Returns the created SubscribeModel. unsubscribe returns only an empty payload.
     */
    @POST("publish/subscribe")
    Call<AMResponse<SubscribeModel>> subscribe(@Header("x-access-token") String authKey,
                                                          @Body RequestBody json);
    /**
     * The subscription to end is given in the raw body, not in the path.
     */
    @POST("publish/unsubscribe")
    Call<AMResponse<EmptyResponse>> unsubscribe(@Header("x-access-token") String authKey,
                                                 @Body RequestBody json);
    /**
     * Lists the subscriptions for one user id.
     */
    @GET("publish/subscribe/{userId}")
    Call<AMResponse<List<SubscribeModel>>> subscribeList(@Header("x-access-token") String authKey,
                                                         @Path("userId") String userId);

    /**
     * Paged by offset after the userId segment.
     */
    @GET("publish/messages/{userId}/{offset}")
    Call<AMResponse<List<PublishMessageModel>>> publishMessageList(@Header("x-access-token") String authKey,
                                                             @Path("userId") String userId,
                                                             @Path("offset") int offset);

    /**
     * Paged the same way as publishMessageList, under the posts path.
     */
    @GET("publish/posts/{userId}/{offset}")
    Call<AMResponse<List<PublishPostModel>>> publishPostList(@Header("x-access-token") String authKey,
                                                                   @Path("userId") String userId,
                                                                   @Path("offset") int offset);

    /**
     * Sends the message in a raw body.
     */
    @POST("publish/messages")
    Call<AMResponse<EmptyResponse>> addPublishMessage(@Header("x-access-token") String authKey,
                                                   @Body RequestBody json);
    /**
     * The path uses the singular post, while the listing above uses posts.
     */
    @POST("publish/post")
    Call<AMResponse<EmptyResponse>> addPublishPost(@Header("x-access-token") String authKey,
                                                      @Body RequestBody json);


    /**
     * The SearchModel body is serialized by the converter. Matching users come back as a list.
     */
    @POST("search")
    Call<AMResponse<List<UserModel>>> searchUsers(@Header("x-access-token") String authKey,
                                         @Body SearchModel searchModel);
}

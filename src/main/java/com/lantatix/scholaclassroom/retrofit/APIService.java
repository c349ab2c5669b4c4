/*
 * Retrofit interface that turns each method into an HTTP request against the base URL of the
 * Retrofit instance built from it; each method returns a Call that the caller must execute or
 * enqueue, and the response body is converted into the named model type. Every method except
 * getServerUrl and doLogin takes the Authorization header value as an argument, so the caller
 * passes the token string on each call. Query and field key spellings and letter case differ
 * between methods and are sent exactly as written.
 */
package com.lantatix.scholaclassroom.retrofit;

import com.lantatix.scholaclassroom.retrofit_request.PaymentData;
import com.lantatix.scholaclassroom.retrofit_request.QuizData;
import com.lantatix.scholaclassroom.retrofit_request.UpdateProfileData;
import com.lantatix.scholaclassroom.retrofit_request.UploadHomeworkData;
import com.lantatix.scholaclassroom.retrofit_response.About;
import com.lantatix.scholaclassroom.retrofit_response.Attachment;
import com.lantatix.scholaclassroom.retrofit_response.AttendanceByDate;
import com.lantatix.scholaclassroom.retrofit_response.AttendanceByMonth;
import com.lantatix.scholaclassroom.retrofit_response.ChangePassword;
import com.lantatix.scholaclassroom.retrofit_response.Customer;
import com.lantatix.scholaclassroom.retrofit_response.Device;
import com.lantatix.scholaclassroom.retrofit_response.Fee;
import com.lantatix.scholaclassroom.retrofit_response.Homework;
import com.lantatix.scholaclassroom.retrofit_response.Installments;
import com.lantatix.scholaclassroom.retrofit_response.Login;
import com.lantatix.scholaclassroom.retrofit_response.OrderId;
import com.lantatix.scholaclassroom.retrofit_response.PaymentResponse;
import com.lantatix.scholaclassroom.retrofit_response.Payments;
import com.lantatix.scholaclassroom.retrofit_response.Profile;
import com.lantatix.scholaclassroom.retrofit_response.QuizPostResponse;
import com.lantatix.scholaclassroom.retrofit_response.QuizQuestions;
import com.lantatix.scholaclassroom.retrofit_response.Subjects;
import com.lantatix.scholaclassroom.retrofit_response.SwitchChild;
import com.lantatix.scholaclassroom.retrofit_response.UpdateProfileResponse;
import com.lantatix.scholaclassroom.retrofit_response.UploadHomeworkResponse;
import com.lantatix.scholaclassroom.retrofit_response.VideoList;
import com.lantatix.scholaclassroom.retrofit_response.Watched;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIService {

    /**
     * Unauthenticated lookup by customer code, e.g. getServerUrl("ABC") sends GET
     * customer?customercode=ABC.
     */
    @GET("customer")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<Customer> getServerUrl(@Query("customercode") String customerCode);

    /**
     * Form-encoded login: the eight arguments are URL-encoded into the request body under the keys
     * shown, and no Authorization header is sent.
     */
    @FormUrlEncoded
    @POST("api/token")
    Call<Login> doLogin(@Field("username") String username, @Field("password") String password, @Field("grant_type") String grantType,
                        @Field("type") String type, @Field("deviceId") String deviceId, @Field("os") String os,
                        @Field("app") String app, @Field("version") String version);


    /**
     * Registers a device id for a parent; the key is deviceId here but deviceid in
     * deviceUnRegistration, so each method must keep its own spelling.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/Register/Savedeviceid")
    Call<Device> deviceRegistration(@Field("ParentId") String ParentId, @Field("deviceId") String deviceId, @Header("Authorization") String Authorization);

    /**
     * The response body is converted to a plain String rather than a model type, by whichever
     * converter the Retrofit instance has.
     */
    @FormUrlEncoded
    @POST("api/Register/UnRegister")
    Call<String> deviceUnRegistration(@Field("ParentId") String ParentId, @Field("deviceid") String deviceid, @Header("Authorization") String Authorization);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null studentId sends no
     * StudentId key at all.
     */
    @GET("api/Student/Profile")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<Profile> getProfile(@Query("StudentId") Integer studentId, @Header("Authorization") String Authorization);

    /**
     * The Integer type field is sent as its decimal text, e.g. 2 becomes type=2; all three
     * password values go in the form body, not the URL.
     */
    @FormUrlEncoded
    @POST("api/GlobalApp/ChangePassword")
    Call<ChangePassword> changePassword(@Field("currentPassword") String currentPassword, @Field("newPassword") String newPassword,
                                        @Field("confirmPassword") String confirmPassword, @Field("userId") String userId,
                                        @Field("type") Integer type, @Header("Authorization") String authorization);

    /**
     * The UpdateProfileData body is serialized by the configured converter into the JSON request
     * body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/student/ProfilePhoto")
    Call<UpdateProfileResponse> updateProfile(@Header("Authorization") String Authorization, @Body UpdateProfileData updateProfileData);

    /**
     * month is passed through as text, so its format is whatever the caller builds.
     */
    @GET("api/student/AttendancebyMonth")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<List<AttendanceByMonth>> getAttendanceByMonth(@Query("StudentId") Integer studentId, @Query("month") String month,
                                                       @Header("Authorization") String Authorization);

    @GET("api/student/AttendancebyDate")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<List<AttendanceByDate>> getAttendanceByDate(@Query("StudentId") Integer studentId, @Query("tDate") String tdate,
                                                     @Header("Authorization") String Authorization);


    @GET("api/student/feedetails")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<Fee> getFee(@Query("StudentId") Integer studentId, @Header("Authorization") String Authorization);

    @GET("api/student/PayemntDetails")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<Payments> getFeePayments(@Query("invoiceNo") String invoiceNo, @Query("StudentId") Integer studentId, @Header("Authorization") String Authorization);

    /**
     * Both ids are Integer queries; a null installmentMasterId is dropped from the URL.
     */
    @GET("api/student/feeinstallmentdetails")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<Installments> getFeeInstallments(@Query("StudentId") Integer studentId, @Query("installmentMasterId") Integer installmentMasterId, @Header("Authorization") String Authorization);

    /**
     * This endpoint spells the key studentId in lower case, unlike the StudentId used by the
     * student endpoints.
     */
    @GET("api/PG/GetOrderId")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<OrderId> getOrderId(@Query("studentId") Integer studentId, @Query("parentId") String parentId, @Query("app") String app, @Header("Authorization") String Authorization);


    /**
     * Parameter order in these declarations does not affect the request; Retrofit places each
     * argument by its annotation, so the Authorization header may come before the body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/PG/PaymentRequest")
    Call<PaymentResponse> paymentRequest(@Header("Authorization") String Authorization, @Body PaymentData paymentData);


    /**
     * Date is a plain String query, so the caller decides its format.
     */
    @GET("api/student/HomeWork")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<List<Homework>> getHomework(@Query("StudentId") Integer studentId,@Query("Date")String date, @Header("Authorization") String Authorization);

    /**
     * UploadHomeworkData is sent as JSON with the keys StudentId, HomeWorkId, Description and
     * Attachments.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/student/HomeWorkSubmission")
    Call<UploadHomeworkResponse> uploadHomework(@Header("Authorization") String Authorization, @Body UploadHomeworkData uploadHomeworkData);

    @GET("api/School/About")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<About> getSchool(@Query("ParentId") String parentId, @Header("Authorization") String Authorization);

    @GET("api/classroom/Subjects")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<Subjects> getSubjects(@Query("StudentId") Integer studentId, @Header("Authorization") String Authorization);

    @GET("api/classroom/Quiz")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<QuizQuestions> getQuiz(@Query("StudentId") Integer studentId, @Query("topicId") Integer topicId, @Header("Authorization") String Authorization);

    /**
     * Declares application/json without the charset parameter that the other JSON endpoints send.
     */
    @Headers("Content-Type: application/json")
    @POST("api/classroom/QuizAnswer")
    Call<QuizPostResponse> postQuiz(@Header("Authorization") String Authorization, @Body QuizData quizData);

    /**
     * Keyed only by topicId, with no student id.
     */
    @GET("api/ClassRoom/VideoNotes")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<List<Attachment>> getAttachments(@Query("topicId") Integer topicId, @Header("Authorization") String Authorization);


    @GET("api/classroom/Videos")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<VideoList> getVideos(@Query("StudentId") Integer studentId, @Query("subjectId") Integer subjectId, @Header("Authorization") String Authorization);

    /**
     * Despite its name this is a GET: the student and topic ids travel in the query string and no
     * body is sent.
     */
    @GET("api/classroom/Attendance")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<Watched> postWatch(@Query("StudentId") Integer studentId, @Query("topicId") Integer topicId, @Header("Authorization") String Authorization);

    /**
     * deviceid is an Integer here, while the device ids in the registration calls are Strings.
     */
    @GET("api/Student/Siblings")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<List<SwitchChild>> getSiblings(@Query("ParentId") String parentId, @Query("deviceid") Integer deviceId, @Header("Authorization") String Authorization);
}

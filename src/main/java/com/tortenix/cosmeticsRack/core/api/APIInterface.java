/*
 * Declares the backend's REST endpoints for Retrofit, which builds the implementation from these
 * annotations. A method that takes a Callback returns void and runs asynchronously, passing the
 * parsed body or the error to the callback. A method without one blocks the calling thread,
 * returns the parsed body and throws RetrofitError on failure, so it must stay off the main
 * thread. Path values are substituted into the URL; @Field values go in a form-encoded body.
 * Authentication headers come from the interceptor of the adapter that creates the service, not
 * from here.
 */
package com.tortenix.cosmeticsRack.core.api;

import com.tortenix.cosmeticsRack.core.serializables.ApiTokens;
import com.tortenix.cosmeticsRack.core.serializables.AppInfo;
import com.tortenix.cosmeticsRack.core.serializables.Brand;
import com.tortenix.cosmeticsRack.core.serializables.Collection;
import com.tortenix.cosmeticsRack.core.serializables.Color;
import com.tortenix.cosmeticsRack.core.serializables.Comment;
import com.tortenix.cosmeticsRack.core.serializables.HistoryItem;
import com.tortenix.cosmeticsRack.core.serializables.Image;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.core.serializables.PostRating;
import com.tortenix.cosmeticsRack.core.serializables.PostResponse;
import com.tortenix.cosmeticsRack.core.serializables.Type;
import com.tortenix.cosmeticsRack.core.serializables.User;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

public interface APIInterface {

    /**
     * Asynchronous; the id fills the {id} segment.
     */
    @GET("/get_primary_image/{id}")
    public void getPrimaryImage(@Path("id") Integer id, Callback<PostResponse> response);

    @GET("/list_images/{id}")
    public void getImages(@Path("id") Integer id, Callback<List<Image>> response);

    /**
     * Same path, argument and result type as getImages, so both send an identical request.
     */
    @GET("/list_images/{id}")
    public void getImagesList(@Path("id") Integer id, Callback<List<Image>> response);

    /**
     * This asynchronous form and the blocking overload below hit the same endpoint; path is a
     * string segment that Retrofit URL-encodes.
     */
    @POST("/delete_image/{id}/{path}")
    public void deleteImage(@Path("id") Integer id, @Path("path") String path, Callback<PostResponse> response);

    @POST("/delete_image/{id}/{path}")
    public PostResponse deleteImage(@Path("id") Integer id, @Path("path") String path);

    /**
     * Multipart request: the file goes as a part named polish_image, and the id goes in the path.
     */
    @Multipart
    @POST("/upload_image/{id}")
    public void uploadImage(@Path("id") Integer id, @Part("polish_image") TypedFile file, Callback<PostResponse> response);

    @POST("/set_primary_image/{id}/{image}")
    public void setPrimaryImage(@Path("id") Integer id, @Path("image") Integer image, Callback<PostResponse> response);

    /**
     * Both the app string and the id are path segments.
     */
    @POST("/report_duplicate/{app}/{id}")
    public void reportDuplicate(@Path("app") String app, @Path("id") Integer id, Callback<PostResponse> response);

    @POST("/set_gcm_api_key/{key}")
    public void setGcmApiKey(@Path("key") String key, Callback<PostResponse> response);

    /**
     * The username and password travel as form fields in the body rather than in the URL; the
     * reply is parsed as a User.
     */
    @FormUrlEncoded
    @POST("/login")
    public void login(@Field("username") String username, @Field("password") String password, Callback<User> response);

    /**
     * Both password fields are sent exactly as given; nothing here compares them.
     */
    @FormUrlEncoded
    @POST("/register")
    public void register(@Field("username") String username, @Field("email") String email,
                         @Field("password") String password, @Field("confirm_password") String confirm_password, Callback<User> response);

    @FormUrlEncoded
    @POST("/forgot_password")
    public void forgotPassword(@Field("email") String email, Callback<PostResponse> response);

    /**
     * Takes no arguments, so anything that identifies the caller must come from headers added by
     * the interceptor.
     */
    @GET("/validate_api_key")
    public void validateKey(Callback<ApiTokens> response);

    /**
     * This and the list endpoints that follow are blocking calls that return the parsed list
     * directly.
     */
    @GET("/get_rack_items")
    public List<Item> getRackListByName();

    /**
     * Retrofit URL-encodes the name, so spaces or slashes in a search term stay inside one
     * segment.
     */
    @GET("/search_name/{name}")
    public List<Item> searchListByName(@Path("name") String name);

    @GET("/search_brand/{brand}")
    public List<Brand> searchListByBrand(@Path("brand") String brand);

    @GET("/search_rack_name/{name}")
    public List<Item> searchRackByName(@Path("name") String name);

    /**
     * The argument is named index but fills the {id} segment.
     */
    @GET("/get_rack_items_by_color/{id}")
    public List<Item> getRackListByColor(@Path("id") Integer index);

    @GET("/get_rack_items_by_type/{id}")
    public List<Item> getRackListByType(@Path("id") Integer index);

    @GET("/get_rack_items_by_brand/{id}")
    public List<Item> getRackListByBrand(@Path("id") Integer index);

    @GET("/get_rack_items_by_worn_count")
    public List<Item> getRackListByWornCount();

    @GET("/get_rack_items_by_worn_date")
    public List<Item> getRackListByWornDate();

    /**
     * Returns brands; the overload that takes an id returns items for that brand instead.
     */
    @GET("/get_item_brands")
    public List<Brand> getItemListByBrand();

    @GET("/get_rack_brands")
    public List<Brand> getRackListByBrand();

    @GET("/get_item_colors")
    public List<Color> getItemListByColor();

    @GET("/get_rack_colors")
    public List<Color> getRackListByColor();

    @GET("/get_item_types")
    public List<Type> getItemListByType();

    @GET("/get_rack_types")
    public List<Type> getRackListByType();

    /**
     * Same method name as the brand-list call above, told apart only by the Integer argument.
     */
    @GET("/get_items_by_brand/{id}")
    public List<Item> getItemListByBrand(@Path("id") Integer index);

    @GET("/get_items_by_color/{id}")
    public List<Item> getItemListByColor(@Path("id") Integer index);

    @GET("/get_items_by_type/{id}")
    public List<Item> getItemListByType(@Path("id") Integer index);

    @GET("/get_item_items")
    public List<Item> getItemListByName();

    /**
     * Returns a single Item rather than a list.
     */
    @GET("/get_item_by_barcode/{barcode}")
    public Item getListByBarcode(@Path("barcode") String barcode);

    @GET("/get_item_by_id/{id}")
    public Item getItemListById(@Path("id") Integer id);

    /**
     * The swap-list group mirrors the rack and item groups: names, types, colors, brands, then
     * items filtered by each.
     */
    @GET("/get_swap_list_items")
    public List<Item> getSwapListByName();

    @GET("/get_swap_list_types")
    public List<Type> getSwapListByType();

    @GET("/get_swap_list_colors")
    public List<Color> getSwapListByColor();

    @GET("/get_swap_list_brands")
    public List<Brand> getSwapListByBrand();

    @GET("/get_swap_list_items_by_color/{id}")
    public List<Item> getSwapListByColor(@Path("id") Integer index);

    @GET("/get_swap_list_items_by_type/{id}")
    public List<Item> getSwapListByType(@Path("id") Integer index);

    @GET("/get_swap_list_items_by_brand/{id}")
    public List<Item> getSwapListByBrand(@Path("id") Integer index);

    /**
     * The wish-list group follows the same pattern as the swap-list group.
     */
    @GET("/get_wish_list_items")
    public List<Item> getWishListByName();

    @GET("/get_wish_list_types")
    public List<Type> getWishListByType();

    @GET("/get_wish_list_colors")
    public List<Color> getWishListByColor();

    @GET("/get_wish_list_brands")
    public List<Brand> getWishListByBrand();

    @GET("/get_wish_list_items_by_color/{id}")
    public List<Item> getWishListByColor(@Path("id") Integer index);

    @GET("/get_wish_list_items_by_type/{id}")
    public List<Item> getWishListByType(@Path("id") Integer index);

    @GET("/get_wish_list_items_by_brand/{id}")
    public List<Item> getWishListByBrand(@Path("id") Integer index);

    @GET("/get_collection_list/{id}")
    public List<Collection> getCollectionList(@Path("id") Integer id);

    @GET("/get_color_list")
    public List<Color> getColors();

    @GET("/get_type_list")
    public List<Type> getTypes();

    @GET("/get_brand_list")
    public List<Brand> getBrands();

    @GET("/get_item_comments/{id}")
    public List<Comment> getComments(@Path("id") Integer id);

    @GET("/get_item_worn_history/{id}")
    public List<HistoryItem> getHistory(@Path("id") Integer id);

    /**
     * This and the following POSTs carry all of their data in the path and block until a
     * PostResponse arrives.
     */
    @POST("/add_to_rack/{id}")
    public PostResponse addItemtoRack(@Path("id") Integer id);
    @POST("/set_last_worn_with_date/{id}/{timestamp}")
    public PostResponse setItemLastWorn(@Path("id") Integer id, @Path("timestamp") Integer timestamp);

    @POST("/add_to_swaplist/{id}")
    public PostResponse addItemtoSwaplist(@Path("id") Integer id);

    @POST("/add_to_wishlist/{id}")
    public PostResponse addItemtoWishlist(@Path("id") Integer id);

    /**
     * All nine values are path segments; a null value makes Retrofit reject the call with
     * IllegalArgumentException before anything is sent.
     */
    @POST("/update_item/{id}/{brand}/{color}/{type}/{type2}/{collection}/{year}/{barcode}/{name}")
    public PostResponse editItem(@Path("id") Integer id, @Path("brand") Integer brand, @Path("color") Integer color,
                                 @Path("type") Integer type, @Path("type2") Integer type2,
                                 @Path("collection") Integer collection, @Path("year") Integer year, @Path("barcode") String barcode, @Path("name") String name);

    @POST("/update_collection/{id}/{brand_id}/{name}")
    public PostResponse editCollection(@Path("id") Integer id, @Path("brand_id") Integer brand_id, @Path("name") String name);

    @POST("/update_brand/{id}/{name}")
    public PostResponse editBrand(@Path("id") Integer id, @Path("name") String name);

    @POST("/add_brand_to_db/{name}")
    public PostResponse addBrand(@Path("name") String name);

    @POST("/add_collection/{id}/{name}")
    public PostResponse addCollection(@Path("id") Integer id, @Path("name") String name);

    /**
     * Same segments as editItem without the leading id, so a new record is created rather than an
     * existing one updated.
     */
    @POST("/add_to_db/{brand}/{color}/{type}/{type2}/{collection}/{year}/{barcode}/{name}")
    public PostResponse addItem(@Path("brand") Integer brand, @Path("color") Integer color, @Path("type") Integer type, @Path("type2") Integer type2,
                                @Path("collection") Integer collection, @Path("year") Integer year, @Path("barcode") String barcode, @Path("name") String name);

    /**
     * The whole comment travels as one encoded path segment rather than in a body.
     */
    @POST("/set_item_comment/{id}/{comment}")
    public PostResponse setComments(@Path("id") Integer id, @Path("comment") String comment);

    @POST("/set_item_note/{id}/{note}")
    public PostResponse setNote(@Path("id") Integer id, @Path("note") String note);

    /**
     * The ratings go into the path as their string forms; for example, 4.5f becomes "4.5".
     */
    @POST("/rate_item/{id}/{rating_1}/{rating_2}")
    public PostRating setRating(@Path("id") Integer id, @Path("rating_1") Float r1, @Path("rating_2") Float r2);

    @POST("/set_own_count/{id}/{count}")
    public PostResponse setOwnCount(@Path("id") Integer id, @Path("count") Integer count);

    @POST("/set_purchase_date/{id}/{timestamp}")
    public PostResponse setPurchaseDate(@Path("id") Integer id, @Path("timestamp") Integer timestamp);

    /**
     * Asynchronous, so exporting every item does not block the caller.
     */
    @GET("/export_all_items")
    public void exportAllItems(Callback<List<Item>> response);

    /**
     * Blocking and asynchronous overloads of the same endpoint.
     */
    @GET("/get_app_info")
    public AppInfo getAppInfo();

    @GET("/get_app_info")
    public void getAppInfo(Callback<AppInfo> response);

    /**
     * The purchase identifier goes in the path; the signed data and signature go as form fields.
     */
    @FormUrlEncoded
    @POST("/validate_play_purchase/{purchase}")
    public void validatePlayPurchase(@Path("purchase") String purchase, @Field("signed_data") String signedData, @Field("signature") String signature, Callback<PostResponse> response);
}

/*
 * Sends the app's REST calls through one shared xUtils HttpUtils client. Each public method builds
 * a request for one endpoint and returns at once, and the result arrives through the caller's
 * RequestCallBack. Every method first gets fresh RequestParams from getHeader, which fills in the
 * fixed app, device, token and store headers. Methods that send a body then attach a UTF-8 string,
 * and methods keyed by an id join that id onto the url. The client is created lazily by whichever
 * method runs first, and timeout or cache settings applied by one method stay on it for later
 * calls from any method.
 */
package com.ixdadex.imomoko.http;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers pass a url and a callback and never hold an instance.
 */
public class HttpTools {

    /**
     * Every method shares this client, and the first method to run creates it. That method's
     * choice of new HttpUtils(), new HttpUtils(10 * 1000), new HttpUtils(50 * 1000) or new
     * HttpUtils(0) decides the constructor argument. Later methods reuse the instance and skip
     * their own constructor choice.
     */
    private static HttpUtils utils;
    /**
     * Prints the built url in GET_MESSAGE_FOR_ACTION and getCountryData.
     */
    private static LogManagerUtil logger = LogManagerUtil.Roger_Log();

    /**
     * 增加物品收藏
     */
    public static void ADD_COLLECTIONS(String url, String access_token, String json, RequestCallBack requestCallBack) {
        // The token goes only into the Access-Token header, and the json string becomes the
        // request body.
        RequestParams params = getHeader(access_token);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // If the charset were rejected, setBodyEntity is skipped and the POST below still goes
            // out, with the headers but no body.
            e.printStackTrace();
        }
        // Every method repeats this null check because any of them may be the first to run.
        if (utils == null) {
            utils = new HttpUtils();
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * 查询收藏
     */
    public static void QUERY_COLLECTIONS(String url, String access_token, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils();
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, requestCallBack);
    }

    /**
     * 删除收藏
     */
    public static void DELETE_COLLECTIONS(String url, String access_token, String product_id, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils();
        }
        // Unlike most methods here, this one inserts the slash itself, so url "…/collections" with
        // product_id "7" gives "…/collections/7".
        String delete_url = url + "/" + product_id;
        utils.send(HttpRequest.HttpMethod.DELETE, delete_url, params, requestCallBack);
    }

    /**
     * 提交用户对商品评价 :
     */
    public static void SUBMIT_REVIEW(String url, String json, RequestCallBack requestCallBack) {
        // Passing null leaves the Access-Token header with a null value, so this call carries no
        // user token.
        RequestParams params = getHeader(null);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            utils = new HttpUtils();
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * 获取产品评价
     * @param url
     * @param product_id
     * @param requestCallBack
     */
    public static void QUERY_PRODUCT_REVIEW(String url, String product_id, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(null);
        if (utils == null) {
            utils = new HttpUtils();
        }
        // No separator is added, so url must already end where the id belongs: "…/reviews/" with
        // "7" gives "…/reviews/7".
        String RequestURL = url + product_id;
        utils.send(HttpRequest.HttpMethod.GET, RequestURL, params, requestCallBack);
    }

    /**
     * 获取商品详情
     * @param url
     * @param product_id
     * @param requestCallBack
     */
    public static void QUERY_PRODUCT_DETAILS(String url, String product_id, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(null);
        if (utils == null) {
            utils = new HttpUtils();
        }
        // The same bare concatenation applies, so an empty product_id sends url unchanged.
        String RequestURL = url + product_id;
        utils.send(HttpRequest.HttpMethod.GET, RequestURL, params, requestCallBack);
    }

    /**
     * 编辑用户收获地址 : address_id
     *
     * @param url
     * @param json
     * @param requestCallBack
     */
    public static void UPDATE_ADDRESS(String access_token,String address_id, String url, String json, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            utils = new HttpUtils();
        }
        // The address id selects the address in the path, and the json body carries the new field
        // values.
        String update_address_url = url + address_id;
        utils.send(HttpRequest.HttpMethod.PUT, update_address_url, params, requestCallBack);
    }


    /**
     * 根据 payid 支付成功
     */
    public static void PAYMENT_ORDER(String access_token,String url, String json, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            utils = new HttpUtils();
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * 获取某个订单的详情
     *
     * @param access_token
     * @param url
     * @param orders_id
     * @param requestCallBack
     */
    public static void ORDERS_DETAILS(String access_token, String url, String orders_id, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils();
        }
        // The order id follows url directly, so url must end with its own separator.
        String order_details_url = url + orders_id;
        utils.send(HttpRequest.HttpMethod.GET, order_details_url, params, requestCallBack);
    }

    /**
     * 撤销订单
     *
     * @param access_token
     * @param url
     * @param order_id
     * @param requestCallBack
     */
    public static void ORDERS_DELETE(String access_token, String url, String order_id, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils();
        }
        String order_delete_url = url + order_id;
        utils.send(HttpRequest.HttpMethod.DELETE, order_delete_url, params, requestCallBack);
    }

    /**
     * 修改订单的收获地址
     *
     * @param access_token
     * @param url
     * @param json
     * @param requestCallBack
     */
    public static void ORDERS_ADDRESS(String access_token, String url, String orders_id, String json, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            utils = new HttpUtils();
        }
        // The order id picks the order in the path, while the json body holds the replacement
        // address.
        String address_update_url = url + orders_id;
        utils.send(HttpRequest.HttpMethod.PUT, address_update_url, params, requestCallBack);
    }


    /**
     * 获取订单支付状态
     *
     * @param access_token
     * @param url
     * @param json
     * @param requestCallBack
     */
    public static void ORDERS_PAY(String access_token, String url, String json, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            // If this method creates the client, it is built with 50 * 1000 = 50000 ms.
            utils = new HttpUtils(50 * 1000);
        }
        // Both timeouts are set on every call, even when another method built the client, so this
        // payment request always gets 50-second connection and socket limits. Because the client
        // is shared, those limits also hold for requests sent later by other methods, until
        // something changes them.
        utils.configTimeout(50 * 1000);
        utils.configSoTimeout(50 * 1000);
        utils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * 删除一张卡券
     * @param access_token
     * @param url
     * @param card_id
     * @param requestCallBack
     */
    public static void DELETE_COUPON(String access_token, String url, String card_id, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils();
        }
        // The card id is joined to url with no separator, as in the other delete calls here.
        String delete_cupon_url = url + card_id;
        utils.send(HttpRequest.HttpMethod.DELETE, delete_cupon_url, params, requestCallBack);
    }


    /**
     * 添加一张 卡卷
     * @param access_token
     * @param url
     * @param card_code
     * @param requestCallBack
     */
    public static void ADD_COUPON(String access_token, String url, String card_code, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        try {
            // The card code string itself is the whole body, sent under the application/json
            // Content-Type that getHeader sets.
            params.setBodyEntity(new StringEntity(card_code, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            utils = new HttpUtils();
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * 获取礼品卡信息
     *
     * @param access_token
     * @param url
     * @param order_id
     * @param requestCallBack
     */
    public static void getGiftCodes(String access_token, String url, String order_id, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils(10 * 1000);
        }
        String url_order_id = url + order_id;
        // Sets the shared client's current cache expiry to 0 before this GET, so the response is
        // not taken from the client's cache.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, url_order_id, params, requestCallBack);
    }

    /**
     * 搜索商品
     *
     * @param url
     * @param key_words
     * @param requestCallBack
     */
    public static void GET_SEARCH(String url, String key_words, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(null);
        if (utils == null) {
            utils = new HttpUtils(10 * 1000);
        }
        // key_words is appended as it is, with no encoding. Spaces or "&" in the words therefore
        // enter the url unchanged, and url must already end in whatever comes before the keywords.
        String search_url = url + key_words;
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, search_url, params, requestCallBack);
    }

    /**
     * PUT 增加/更新  购物车
     *
     * @param access_token
     * @param url
     * @param json
     * @param requestCallBack
     */
    public static void PUT_SHOPPING_CART(String access_token, String url, String json, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            utils = new HttpUtils();
        }
        utils.send(HttpRequest.HttpMethod.PUT, url, params, requestCallBack);
    }

    /**
     * DELETE 删除购物车里一件商品
     *
     * @param access_token
     * @param url
     * @param item_id
     * @param requestCallBack
     */
    public static void DELETE_SHOPPING_CART(String access_token, String url, String item_id, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils(10 * 1000);
        }
        utils.configCurrentHttpCacheExpiry(0);
        // The item id goes into a query string, so url "…/cart" with item_id "12" gives
        // "…/cart?id=12". For that reason url should not already carry a query.
        String url_item_id = url + "?id=" + item_id;
        utils.send(HttpRequest.HttpMethod.DELETE, url_item_id, params, requestCallBack);
    }

    /**
     * GET 获取购物车
     *
     * @param access_token
     * @param url
     * @param requestCallBack
     */
    public static void GET_SHOPPING_CART(String access_token, String url, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils(10 * 1000);
        }
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, url, params, requestCallBack);
    }

    /**
     * POST 商品到购物车
     */
    public static void POST_ADD_SHOPPING_CART(String access_token, String url, String json, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            utils = new HttpUtils(10 * 1000);
        }
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * 获取所有品牌列表
     *
     * @param url             GET_BRANDS
     * @param requestCallBack
     */
    public static void GET_BRANDS(String url, RequestCallBack requestCallBack) {
        // An empty string rather than null is passed, so the Access-Token header is present but
        // blank.
        RequestParams params = getHeader("");
        if (utils == null) {
            utils = new HttpUtils();
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, requestCallBack);
    }

    /**
     * 获取 首页热卖商品 action > home / newproducts / weekly
     *
     * @param actionStatue
     * @param url
     * @param requestCallBack
     */
    public static void GET_MESSAGE_FOR_ACTION(String actionStatue, String url, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(null);
        if (utils == null) {
            utils = new HttpUtils(10 * 1000);
        }
        utils.configCurrentHttpCacheExpiry(0);
        // The action parameter is added only when actionStatue is non-null and non-empty;
        // otherwise url is sent as given. Only "action=" is appended, so url must already end in
        // "?" or "&": "…/products?" with "home" gives "…/products?action=home".
        if (actionStatue != null && !actionStatue.equals("")) {
            url = url + "action=" + actionStatue;
            logger.d("获取 home/new/weekly 数据 URL :" + url);
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, requestCallBack);
    }
    /**
     * 获取用户地址列表
     *
     * @param access_token
     * @param url
     * @param requestCallBack
     */
    public static void GET_ADDRESS(String access_token, String address_id, String url, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils(10 * 1000);
        }
        utils.configCurrentHttpCacheExpiry(0);
        // The id is joined with no separator, and an empty address_id leaves url unchanged.
        String url_get_address = url + address_id;
        utils.send(HttpRequest.HttpMethod.GET, url_get_address, params, requestCallBack);
    }

    /**
     * A plain GET with a blank token and no cache reuse; url must already hold any parameters.
     */
    public static void requestForget(String url, RequestCallBack requestCallBack) {
        RequestParams params = getHeader("");
        if (utils == null) {
            utils = new HttpUtils(10 * 1000);
        }
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, url, params, requestCallBack);
    }

    /**
     * get data
     *
     * @param requestCallBack
     */
    public static void GET(String access_token, String url, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils(10 * 1000);
        }
        // Like the other GET helpers, this one sets cache expiry 0 on the shared client before
        // sending.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, url, params, requestCallBack);
    }

    public static void GET_WITH_PARAMS(String access_token, HashMap<String, String> hashMap, String url, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils(10 * 1000);
        }
        utils.configCurrentHttpCacheExpiry(0);
        // The size check keeps getUrl from receiving an empty map, where its buffer would stay
        // null. With no parameters, url is sent as given.
        if (hashMap != null && hashMap.size() != 0) {
            url = getUrl(hashMap, url);
        }

        // Logs the final url, including any query string that getUrl added.
        Log.d("products_url:", url);

        utils.send(HttpRequest.HttpMethod.GET, url, params, requestCallBack);
    }


    public static void DELETE_ADDRESS(String address_id, String access_token, String url, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils();
        }
        // The address_id argument is appended to the path as it is, not sent as a body. For example,
        // "…/address/" + "5" gives "…/address/5".
        String address_delete_url = url + address_id;
        Log.d("delete_address_url:", address_delete_url);
        utils.send(HttpRequest.HttpMethod.DELETE, address_delete_url, params, requestCallBack);
    }

    /**
     * Reads the access token from the given JSON and sends a DELETE with it.
     */
    public static void DELETE(String json, String url, RequestCallBack requestCallBack) {
        // params starts as null and is set only if the token can be read.
        RequestParams params = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws JSONException when the key is absent, and the JSONObject
            // constructor throws it when json is not a JSON object. Both cases land in the catch
            // below.
            String access_token = jsonObject.getString("access_token");

            params = getHeader(access_token);

        } catch (JSONException e) {
            // After a parse failure params is still null, so the DELETE below receives null params
            // and none of getHeader's headers.
            e.printStackTrace();
        }

        if (utils == null) {
            utils = new HttpUtils();
        }
        utils.send(HttpRequest.HttpMethod.DELETE, url, params, requestCallBack);
    }

    /**
     * @param json
     * @param url
     * @param requestCallBack
     */
    public static void POST(String json, String url, RequestCallBack requestCallBack) {
        // Sends a blank Access-Token; POST_TOKEN is the variant that passes the caller's token.
        RequestParams params = getHeader("");
        // Prints the url to standard output before the body is attached.
        System.out.println("url===" + url);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            utils = new HttpUtils();
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * @param json
     * @param url
     * @param requestCallBack
     */
    public static void POST_TOKEN(String json, String url, String access_token, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            utils = new HttpUtils();
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * @param json
     * @param url
     * @param requestCallBack
     */
    public static void PUT(String json, String access_token, String url, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            // The argument 0 applies only when this method creates the client; otherwise the
            // existing client and its settings are kept.
            utils = new HttpUtils(0);
        }
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.PUT, url, params, requestCallBack);
    }

    /**
     * @param json
     * @param url
     * @param requestCallBack
     */
    public static void PUT_ADDRESS(String json, String address_id, String access_token, String url, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        try {
            params.setBodyEntity(new StringEntity(json, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (utils == null) {
            utils = new HttpUtils();
        }

        // The id is joined onto the path before sending, while json carries the fields to change.
        url = url + address_id;
        utils.send(HttpRequest.HttpMethod.PUT, url, params, requestCallBack);
    }

    public static void getCountryData(String access_token, String actionStatue, String url, RequestCallBack requestCallBack) {
        RequestParams params = getHeader(access_token);
        if (utils == null) {
            utils = new HttpUtils(10 * 1000);
        }
        utils.configCurrentHttpCacheExpiry(0);
        // Follows the same pattern as GET_MESSAGE_FOR_ACTION but appends "country=", so
        // "…/regions?" with "FR" gives "…/regions?country=FR". The log line reuses that method's
        // message text.
        if (actionStatue != null && !actionStatue.equals("")) {
            url = url + "country=" + actionStatue;
            logger.d("获取 home/new/weekly 数据 URL :" + url);
        }

        utils.send(HttpRequest.HttpMethod.GET, url, params, requestCallBack);
    }



    // Appends the map entries to the url as a query string
    private static String getUrl(HashMap<String, String> hashMap, String url) {
        if (hashMap != null) {
            StringBuffer buffer = null;
            // Entries come out in HashMap iteration order, which is not insertion order, so the
            // parameters may appear in any order.
            for (String key : hashMap.keySet()) {
                String value = hashMap.get(key);
                // The first entry opens the query with "?", and each later entry adds "&". For
                // example, {"page":"2","size":"10"} gives url + "?page=2&size=10" or url +
                // "?size=10&page=2". Keys and values are appended without URL encoding.
                if (buffer == null) {
                    buffer = new StringBuffer();
                    buffer.append("?");
                } else {
                    buffer.append("&");
                }
                buffer.append(key).append("=").append(value);
            }
            // The query is added after url's existing text, so url should not already contain "?".
            url = url + buffer.toString();
        }
        return url;
    }

    /**
     * Builds new RequestParams for each request, so headers and body never carry over between
     * calls even though the client is shared.
     */
    private static RequestParams getHeader(String access_token) {
        RequestParams params = new RequestParams();
        // The device_id preference is read on each call; when nothing is stored, the header gets
        // the null default.
        params.addHeader("Mid", PreferenceUtil.getString("device_id", null));
        params.addHeader("App-Id", "101");
        params.addHeader("App-Version", "v0.01");
        params.addHeader("Version", "1");
        params.addHeader("Content-Type", "application/json");
        // The token is copied as given: null from the anonymous methods, "" from GET_BRANDS,
        // requestForget and POST, or the caller's value.
        params.addHeader("Access-Token", access_token);
        // Store is "chinese" only when the stored language equals "zh" exactly; any other stored
        // value, such as "en", gives "default".
        if (PreferenceUtil.getString("language", null).equals("zh")) {
            params.addHeader("Store", "chinese");
        } else {
            params.addHeader("Store", "default");
        }
        return params;
    }
}

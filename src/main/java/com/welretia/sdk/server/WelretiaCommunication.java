/*
 * Singleton client with four endpoints. Each builds a map of fields, and post turns it into a JSON
 * body, sends it with Volley and checks the code. On success each endpoint reads the data field
 * into its own result: an order id, product or purchase lists, or nothing for a consume. The
 * RequestQueue is created by the first post and reused afterwards.
 */
package com.welretia.sdk.server;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welretia.sdk.IConsumeListener;
import com.welretia.sdk.INewOrderListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.server.json.NewOrderData;
import com.welretia.sdk.server.json.ProductInfo;
import com.welretia.sdk.server.json.PurchaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order server client: JSON over HTTP to the developer param AT_SERVER_URL. Every answer is
 * {"code":0,"msg":…,"data":…}; a code other than 0 fails with its msg. Answers arrive on the main
 * thread.
 */
public class WelretiaCommunication {
    /**
     * Key of the developer param that holds the server base URL; post appends each path to it.
     */
    private static final String SERVER_URL = "AT_SERVER_URL";

    private static WelretiaCommunication instance;

    /**
     * Created lazily by the first post, so no queue exists until a request is made.
     */
    private RequestQueue requestQueue;

    public static WelretiaCommunication getInstance() {
        if (instance == null) {
            instance = new WelretiaCommunication();
        }
        return instance;
    }

    /**
     * The listener gets the orderId inside the answer's data object, not the orderId sent.
     */
    public void newOrder(PayParams payParams, String clientId, String orderId, int channel, String deviceId, final INewOrderListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("clientId", clientId);
        body.put("orderId", orderId);
        // channel is an int, so it goes into the JSON as a number while the ids go as strings.
        body.put("channel", channel);
        body.put("deviceId", deviceId);
        body.put("productId", payParams.getProductId());
        body.put("productName", payParams.getProductName());
        body.put("price", payParams.getPrice());
        post("order/new", body, new ICallback<JSONObject>() {
            @Override
            public void onFailure(String error) {
                listener.onFailure(error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                listener.onSuccess(new NewOrderData(response.optJSONObject("data").optString("orderId")));
            }
        });
    }

    public void queryProducts(List<String> productIds, String clientId, final ICallback<List<ProductInfo>> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("clientId", clientId);
        // Sent as a JSON array of the ids, in the given order.
        body.put("productIds", new JSONArray(productIds));
        post("products/query", body, new ICallback<JSONObject>() {
            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONArray data = response.optJSONArray("data");
                List<ProductInfo> productInfos = new ArrayList<>();
                // The result list keeps the order of the server's array.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject product = data.optJSONObject(i);
                    // The price is kept as text, so a number 6 from the server arrives as "6".
                    productInfos.add(new ProductInfo(product.optString("productId"), product.optString("name"), product.optString("price")));
                }
                callback.onSuccess(productInfos);
            }
        });
    }

    public void queryUnconsumedOrders(String userId, String deviceId, String clientId, final ICallback<List<PurchaseInfo>> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userId);
        body.put("deviceId", deviceId);
        body.put("clientId", clientId);
        post("orders/unconsumed", body, new ICallback<JSONObject>() {
            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONArray data = response.optJSONArray("data");
                List<PurchaseInfo> purchaseInfos = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject purchase = data.optJSONObject(i);
                    // Only orderId and productId are kept from each purchase.
                    purchaseInfos.add(new PurchaseInfo(purchase.optString("orderId"), purchase.optString("productId")));
                }
                callback.onSuccess(purchaseInfos);
            }
        });
    }

    /**
     * extension and cpOrderId are passed through as given; the listener learns only success or
     * failure.
     */
    public void consumePurchase(String productId, String extension, String cpOrderId, String clientId, final IConsumeListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("productId", productId);
        body.put("extension", extension);
        body.put("cpOrderId", cpOrderId);
        body.put("clientId", clientId);
        post("purchase/consume", body, new ICallback<JSONObject>() {
            @Override
            public void onFailure(String error) {
                listener.onFailure(error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The answer's data is not read.
                listener.onSuccess();
            }
        });
    }

    private void post(String path, Map<String, Object> body, final ICallback<JSONObject> callback) {
        SDKParams params = WelretiaSDK.getInstance().getSDKParams();
        // A null params object and a missing key fail the same way: synchronously, on the calling
        // thread, without any network call.
        if (params == null || !params.contains(SERVER_URL)) {
            callback.onFailure(SERVER_URL + " is not configured");
            return;
        }
        // Plain concatenation with no separator added, so a base ending in api/ plus order/new
        // gives api/order/new; the base must end with a slash.
        String url = params.getString(SERVER_URL) + path;
        WelretiaSDK.getInstance().getLogUtil().invocation("POST " + url);
        // new JSONObject(body) turns the map into the request body, and Volley parses the answer
        // as a JSONObject.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(body), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing code reads as -1 and fails too. For example, {"code":3,"msg":"bad"}
                // reaches onFailure with the text bad.
                if (response.optInt("code", -1) != 0) {
                    callback.onFailure(response.optString("msg"));
                } else {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, and answers that do not parse as JSON, arrive here and pass on
                // the VolleyError's text.
                callback.onFailure(error.toString());
            }
        });
        if (requestQueue == null) {
            // Built from the Application rather than an Activity, so the queue outlives any one
            // screen.
            requestQueue = Volley.newRequestQueue(WelretiaSDK.getInstance().getApplication());
        }
        requestQueue.add(request);
    }
}

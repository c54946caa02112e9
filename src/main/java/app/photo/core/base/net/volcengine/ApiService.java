/*
 * Sends one image-processing request to a remote visual API and returns the result through
 * VisualApiListener. load stores the inputs and the cached access keys, and fetches and caches a
 * new pair first if either key is empty. sendRequest then runs a fixed chain: initAction picks the
 * action, version and content type for the mode, the encode steps URL-encode the images, and
 * buildPayload hashes the body. Next, prepareRequest fills credentials, signer and requestParts,
 * and buildAuthorization signs them with an HMAC-SHA256 key chain. postRequest posts
 * asynchronously and parses the JSON reply according to the mode, and every step shares the
 * instance fields.
 */
package app.photo.core.base.net.volcengine;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ny.key.AccountCallBack;
import com.ny.key.KeyInfro;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.app.common.feature.util.KeyValueStore;

/**
 * Builds and sends one signed POST to the visual API for the mode held in the mode field, then
 * reports the result through listener. Per-request state lives in mutable fields, so one
 * instance must not run two requests at once.
 */
public class ApiService {

    /**
     * Selects the operation and drives the switches in initAction, buildPayload, postRequest and
     * the response parser; the values handled are 1 to 9 and 22.
     */
    public int mode;
    public String imageData;
    public String templateImage;
    public String styleType;
    public int targetAge;
    public VisualApiListener listener;
    public String cartoonType;
    public String imageBase64;
    public String encodedTemplate;
    /**
     * Hex SHA-256 of the body text, sent as X-Content-Sha256, stored among the signed headers, and
     * used as the last line of the canonical request.
     */
    public String contentSha256;
    /**
     * Action name placed in the query string; the default JPCartoon matches mode 1, and initAction
     * overwrites it for each listed mode.
     */
    public String loadInsidePlatform;
    /**
     * Version value for the query string, set by initAction for each mode; mode 4 uses a different
     * one from the rest.
     */
    public String child;
    /**
     * Content type sent in the header and signed as content-type; only mode 4 switches it to JSON.
     */
    public String adConfig;
    /**
     * JSON body for mode 4, built by initAction and then both hashed and posted unchanged.
     */
    public String jsonBody;
    public String accessKey;
    public String secretKey;

    /**
     * credentials, signer and requestParts are refilled on every prepareRequest call and read back
     * by the signing methods.
     */
    public final Credentials credentials;
    public final SignerSettings signer;
    public final RequestParts requestParts;

    public ApiService() {
        accessKey = "";
        secretKey = "";
        credentials = new Credentials();
        signer = new SignerSettings();
        requestParts = new RequestParts();
        imageBase64 = "";
        encodedTemplate = "";
        mode = 1;
        imageData = "";
        templateImage = "";
        contentSha256 = "";
        cartoonType = "";
        targetAge = 5;
        styleType = "0";
        listener = null;
        loadInsidePlatform = "JPCartoon";
        child = "2020-08-26";
        adConfig = "application/x-www-form-urlencoded";
        jsonBody = "";
    }

    // 配置负载
    public final void buildPayload() {
        // An unlisted mode leaves contentSha256 at its previous value, which is the empty string on a
        // fresh instance.
        switch (mode) {
            // Each hashed string lists the same fields, in the same order, as the FormBody that
            // postRequest builds for that mode, with the image and template in their URL-encoded
            // form.
            case 7:
                contentSha256 = SignUtils.sha256Hex("image_base64=" + imageBase64 + "&template_base64=" + encodedTemplate
                        + "&action_id=faceswap&version=2.0&do_risk=false");
                break;
            case 8:
                contentSha256 = SignUtils.sha256Hex("image_base64=" + imageBase64 + "&hair_type=" + styleType + "&do_risk=false");
                break;
            case 3:
                contentSha256 = SignUtils.sha256Hex("image_base64=" + imageBase64 + "&do_risk=false");
                break;
            case 1:
                contentSha256 = SignUtils.sha256Hex("image_base64=" + imageBase64 + "&cartoon_type=" + cartoonType);
                break;
            case 22:
                contentSha256 = SignUtils.sha256Hex("image_base64=" + imageBase64 + "&type=" + styleType);
                break;
            case 6:
                contentSha256 = SignUtils.sha256Hex("image_base64=" + imageBase64 + "&refine=0&return_foreground_image=1");
                break;
            case 2:
            case 5:
            case 9:
                contentSha256 = SignUtils.sha256Hex("image_base64=" + imageBase64);
                break;
            case 4:
                // Mode 4 posts jsonBody as raw bytes, so the hash is over that exact string;
                // initAction must have run first to fill it.
                contentSha256 = SignUtils.sha256Hex(jsonBody);
                break;
        }
    }

    // 发送请求
    public final void sendRequest() {
        // If any step throws, including OkHttp refusing a POST with a null body for an unlisted
        // mode, the catch below reports error and nothing is sent.
        try {
            // The order is fixed: initAction builds jsonBody before buildPayload hashes it, the
            // hash must exist before prepareRequest copies it into the headers, and
            // buildAuthorization reads what prepareRequest filled.
            initAction(); // 配置配置
            encodeImageData();
            encodeTemplate();

            buildPayload(); // 配置负载

            prepareRequest(); // 认证

            String authorization = buildAuthorization(); // 认证
            postRequest(imageData, templateImage, authorization);
        } catch (Exception e) {
            // Only exceptions thrown synchronously end up here; network and parse failures are
            // reported from the OkHttp callbacks in postRequest.
            if (listener != null) listener.error();
        }
    }

    // 处理请求
    public final void prepareRequest() {
        // Region cn-north-1 and service cv feed both the credential scope and the signing key
        // chain in computeSignature.
        credentials.setAccessKeyId(accessKey);
        credentials.setSecretAccessKey(secretKey);
        credentials.setRegion("cn-north-1");
        credentials.setService("cv");
        // The same X-Date value goes into the signed headers, the string to sign and the sent
        // header. It is read back from credentials, never regenerated.
        credentials.setXDate(SignUtils.getCurrentDateTime());

        signer.setAlgorithm("HMAC-SHA256");
        signer.setSignedHeaders(signedHeaderNames());
        signer.setShortDate(SignUtils.toShortDate(credentials.getXDate()));
        // Must follow setShortDate, because buildCredentialPath reads the short date, region and
        // service; with these values the scope is "<short date>/cn-north-1/cv/request".
        signer.setCredentialScope(buildCredentialPath("request"));

        requestParts.setMethod("POST");
        requestParts.setPath("/");
        // This query string is signed, while postRequest writes its own copy into the URL, so the
        // two must stay identical.
        requestParts.setQuery("Action=" + loadInsidePlatform + "&Version=" + child);
        // Header keys are lowercase to match signedHeaderNames, which buildCanonicalRequest uses
        // to look them up.
        requestParts.setHeaders(buildHeaders(contentSha256));
    }

    // 初始化Action
    public final void initAction() {
        // An unlisted mode changes nothing here and keeps the previous action, version and content
        // type.
        switch (mode) {
            case 6:
                loadInsidePlatform = "HumanSegment";
                child = "2020-08-26";
                adConfig = "application/x-www-form-urlencoded";
                break;
            case 2:
                loadInsidePlatform = "ConvertPhoto";
                child = "2020-08-26";
                adConfig = "application/x-www-form-urlencoded";
                break;
            case 8:
                loadInsidePlatform = "HairStyle";
                child = "2020-08-26";
                adConfig = "application/x-www-form-urlencoded";
                break;
            case 7:
                loadInsidePlatform = "FaceSwap";
                child = "2020-08-26";
                adConfig = "application/x-www-form-urlencoded";
                break;
            case 3:
                loadInsidePlatform = "FacePretty";
                child = "2020-08-26";
                adConfig = "application/x-www-form-urlencoded";
                break;
            case 9:
                loadInsidePlatform = "DollyZoom";
                child = "2020-08-26";
                adConfig = "application/x-www-form-urlencoded";
                break;
            case 1:
                loadInsidePlatform = "JPCartoon";
                child = "2020-08-26";
                adConfig = "application/x-www-form-urlencoded";
                break;
            case 4:
                loadInsidePlatform = "AllAgeGeneration";
                child = "2022-08-31";
                adConfig = "application/json";
                // 组合json
                List<String> list = new ArrayList<>();
                list.add(imageData);
                JSONObject params = new JSONObject();
                try {
                    params.put("req_key", "all_age_generation");
                    params.put("binary_data_base64", new JSONArray(list));
                    params.put("target_age", targetAge);
                    // If a put fails, jsonBody keeps its previous value, which is the empty string
                    // on a fresh instance.
                    jsonBody = params.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                loadInsidePlatform = "PotraitEffect";
                child = "2020-08-26";
                adConfig = "application/x-www-form-urlencoded";
                break;
            case 5:
                loadInsidePlatform = "ImageAnimation";
                child = "2020-08-26";
                adConfig = "application/x-www-form-urlencoded";
                break;
        }
    }

    public final void encodeTemplate() {
        try {
            // templateImage is the face swap template; it is encoded here for every mode
            // but used only by mode 7.
            encodedTemplate = URLEncoder.encode(templateImage, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 计算所有标记过的请求头
    public final String signedHeaderNames() {
        List<String> headerList = new ArrayList<>();
        headerList.add("content-type");
        headerList.add("host");
        headerList.add("x-content-sha256");
        headerList.add("x-date");
        // Sorting gives content-type;host;x-content-sha256;x-date, the order used both in
        // SignedHeaders and in the canonical header block.
        Collections.sort(headerList);
        return TextUtils.join(";", headerList);
    }

    // 生成待签名串
    public final String buildStringToSign(String canonicalRequest) {
        // The four lines are the algorithm, the X-Date value, the credential scope and the hex
        // SHA-256 of the canonical request, joined with newlines.
        String[] strings = new String[]{signer.getAlgorithm(),
                credentials.getXDate(),
                signer.getCredentialScope(),
                SignUtils.sha256Hex(canonicalRequest)
        };

        return TextUtils.join("\n", strings);
    }

    // 构建认证信息
    public final String buildAuthorization() {
        // Each step needs the previous one: canonical request, then string to sign, then
        // signature.
        String strCanonicalRequest = buildCanonicalRequest();
        String strStringToSign = buildStringToSign(strCanonicalRequest);
        String strSignature = computeSignature(strStringToSign);
        String strCurDate = signer.getCredentialScope();

        Log.d("123:", "strCanonicalRequest : " + strCanonicalRequest);
        Log.d("123:", "strStringToSign : " + strStringToSign);
        Log.d("123:", "strSignature : " + strSignature);

        // With access key AK the result reads "HMAC-SHA256 Credential=AK/<scope>,
        // SignedHeaders=content-type;host;x-content-sha256;x-date, Signature=<hex>".
        return signer.getAlgorithm() + " Credential=" +
                accessKey + "/" +
                strCurDate + ", SignedHeaders=" +
                signer.getSignedHeaders() + ", Signature=" +
                strSignature;
    }

    // 构建认证路径
    public final String buildCredentialPath(String strEnding) {
        // The parts are joined with "/" in the order date, region, service, ending, which is the
        // same order computeSignature uses to derive the key.
        String[] strings = new String[]{signer.getShortDate(), credentials.getRegion(), credentials.getService(), strEnding};
        return TextUtils.join("/", strings);
    }

    // 发送请求
    public final void postRequest(String image, String template, String authorization) {
        // A new client is created for every request.
        OkHttpClient client = new OkHttpClient();

        RequestBody body = null;
        // Each branch must keep the fields and order that buildPayload hashes for the same mode,
        // so that X-Content-Sha256 stays in step with the body.
        if (mode == 1) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("cartoon_type", cartoonType)
                    .build();
        } else if (mode == 2) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .build();
        } else if (mode == 3) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("do_risk", "false")
                    .build();
        } else if (mode == 4) {
            // The media type is fixed to application/json here, matching adConfig for mode 4.
            body = RequestBody.create(MediaType.parse("application/json"), jsonBody.getBytes());
        } else if (mode == 5) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .build();
        } else if (mode == 6) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("refine", "0")
                    .add("return_foreground_image", "1")
                    .build();
        } else if (mode == 7) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("template_base64", template)
                    .add("action_id", "faceswap")
                    .add("version", "2.0")
                    .add("do_risk", "false")
                    .build();
        } else if (mode == 8) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("hair_type", styleType)
                    .add("do_risk", "false")
                    .build();
        } else if (mode == 9) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .build();
        } else if (mode == 22) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("type", styleType)
                    .build();
        }


        // The header values repeat those in buildHeaders and the query repeats requestParts, so
        // the request sent matches the one signed; User-Agent is sent but not signed.
        Request request = new Request.Builder()
                .url("https://visual.volcengineapi.com/?Action=" + loadInsidePlatform + "&Version=" + child)
                .addHeader("Host", "visual.volcengineapi.com")
                .addHeader("User-Agent", "volc-sdk-android/v1.0.0")
                .addHeader("Content-Type", adConfig)
                .addHeader("X-Date", credentials.getXDate())
                .addHeader("X-Content-Sha256", contentSha256)
                .addHeader("Authorization", authorization)
                .post(body)
                .build();

        // enqueue returns at once, and the callbacks run later on an OkHttp worker thread, so
        // listener methods are not called on the Android main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (listener != null) listener.error();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-2xx status goes to the else branch; for a 2xx reply, string() reads the
                // whole body and closes it.
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String code = jsonObject.optString("code", "error");
                        String data = jsonObject.optString("data", "error");

                        // Only code "10000" counts as success; any other value, including a
                        // missing code read as "error", calls listener.error.
                        if (code.equals("10000")) {
                            if (listener != null) {
                                // The result field depends on the mode: image for these modes, the
                                // first array element for 4, video for 5 and 9, and
                                // foreground_image for 6. A missing field reaches onSuccess as the
                                // literal "error", and a mode outside these branches gets no
                                // callback.
                                if (mode == 1 || mode == 2 || mode == 3 || mode == 7 || mode == 8 || mode == 22) {
                                    JSONObject jsonData = new JSONObject(data);
                                    listener.onSuccess(jsonData.optString("image", "error"));
                                } else if (mode == 4) {
                                    JSONObject jsonData = new JSONObject(data);
                                    JSONArray jsonArray = jsonData.optJSONArray("binary_data_base64");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        listener.onSuccess(jsonArray.get(0).toString());
                                    } else {
                                        listener.error();
                                    }
                                } else if (mode == 5 || mode == 9) {
                                    JSONObject jsonData = new JSONObject(data);
                                    listener.onSuccess(jsonData.optString("video", "error"));
                                } else if (mode == 6) {
                                    JSONObject jsonData = new JSONObject(data);
                                    String foreground_image = jsonData.optString("foreground_image", "error");
                                    listener.onSuccess(foreground_image);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.error();
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, whether in the reply or in its data field, is reported
                        // here as error.
                        e.printStackTrace();
                        if (listener != null) {
                            listener.error();
                        }
                    }
                    // The raw reply is logged only after the listener has already been called.
                    Log.e("123:", "onResponse1: " + res);
                } else {
                    Log.e("123:", "onResponse2: " + response.toString());
                    response.close();
                    if (listener != null) {
                        listener.error();
                    }
                }
            }
        });
    }

    // 构建请求头
    public final Map<String, String> buildHeaders(String contentSha256) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("content-type", adConfig);
        headers.put("host", "visual.volcengineapi.com");
        headers.put("x-content-sha256", contentSha256);
        headers.put("x-date", credentials.getXDate());

        return headers;
    }

    public final void fetchCredentials() {
        // On success the keys are cached in KeyValueStore so the next load skips this fetch, and
        // sendRequest then runs from inside the callback.
        KeyInfro.getAcccount("hyszqlds", false, "lxlfwl", new AccountCallBack() {
            @Override
            public void error() {
                if (listener != null) listener.error();
            }

            @Override
            public void zijieInfro(String AK, String SK) {
                accessKey = AK;
                secretKey = SK;
                KeyValueStore.putString("huoshan_ak", AK);
                KeyValueStore.putString("huoshan_sk", SK);

                sendRequest();
            }
        });
    }

    public final void encodeImageData() {
        try {
            // URLEncoder turns the base64 characters +, / and = into escapes, so "ab+/=" becomes
            // "ab%2B%2F%3D"; UTF-8 is always supported, so the catch does not run in practice.
            imageBase64 = URLEncoder.encode(imageData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public final String buildCanonicalRequest() {
        // Header lines follow the sorted name order, each written as "name:value\n", and only
        // names present in the map are written.
        String[] signedHeaders = signer.getSignedHeaders().split(";");
        StringBuilder sbHeaders = new StringBuilder();
        Map<String, String> headers = requestParts.getHeaders();
        for (String headKey : signedHeaders) {
            if (headers.containsKey(headKey)) {
                sbHeaders.append(headKey).append(":").append(headers.get(headKey)).append("\n");
            }
        }

        // The header block already ends in "\n", so joining with "\n" leaves a blank line before
        // the signed-header list; the payload hash is read back from the map and equals
        // contentSha256.
        String[] strings = new String[]{requestParts.getMethod(), requestParts.getPath(), requestParts.getQuery(), sbHeaders.toString(), signer.getSignedHeaders(), headers.get("x-content-sha256")};
        return TextUtils.join("\n", strings);
    }

    // 依次以日期、区域、服务和 "request" 派生签名密钥
    public final String computeSignature(String strStringToSign) {
        byte[] dateKey = null;
        try {
            // Each HMAC keys on the previous result: the secret, then the short date, region,
            // service and finally "request".
            dateKey = SignUtils.hmacSha256(secretKey.getBytes(StandardCharsets.UTF_8), signer.getShortDate());
            dateKey = SignUtils.hmacSha256(dateKey, credentials.getRegion());
            dateKey = SignUtils.hmacSha256(dateKey, credentials.getService());
            dateKey = SignUtils.hmacSha256(dateKey, "request");
        } catch (Exception e) {
            e.printStackTrace();
            dateKey = null;
        }
        // If the final HMAC throws, this stays null, and buildAuthorization's string concatenation
        // then writes "Signature=null".
        String retSignature = null;
        try {
            retSignature = SignUtils.toHex(SignUtils.hmacSha256(dateKey, strStringToSign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retSignature;
    }

    /**
     * type picks the mode (1–9 or 22). styleType is used as hair_type in mode 8 and as type in mode
     * 22. targetAge is used only by mode 4.
     */
    public void load(int type, String imageData, String templateImage, String cartoonType, int targetAge, String styleType, VisualApiListener listener) {
        // load overwrites the per-request fields, so calling it again before the first reply
        // arrives changes the mode and listener that the first callback reads.
        this.mode = type;
        this.imageData = imageData;
        this.templateImage = templateImage;
        this.cartoonType = cartoonType;
        this.targetAge = targetAge;
        this.styleType = styleType;
        this.listener = listener;

        // Keys cached by an earlier fetchCredentials are reused; if either is empty, a new pair is
        // fetched first and sendRequest runs from that callback.
        accessKey = KeyValueStore.getString("huoshan_ak");
        secretKey = KeyValueStore.getString("huoshan_sk");

        if (TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(secretKey)) {
            fetchCredentials();
        } else {
            sendRequest();
        }
    }
}

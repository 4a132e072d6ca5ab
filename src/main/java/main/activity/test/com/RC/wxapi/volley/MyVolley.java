/*
 * The two constructors set up two uses: one takes a message code and a Handler for text GET
 * requests, the other takes an ImageView for pictures. Each request factory reads only the fields
 * set by its own constructor, so getStringRequestGET needs the Handler form and getImageRequest
 * needs the ImageView form. Results reach callers as Handler messages or as direct changes to the
 * views.
 */
package main.activity.test.com.RC.wxapi.volley;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * Builds the app's Volley requests: a GET whose reply text goes to the handler as what (0 on
 * error), and a picture request that fills an ImageView.
 */
public class MyVolley {

    /**
     * The message code for successful replies. Errors always use 0, so a success can be told from
     * an error only when this is not 0.
     */
    private int what;
    private Handler handler;
    private ImageView imageView;

    public MyVolley(int what, Handler handler) {
        this.what = what;
        this.handler = handler;
    }

    public MyVolley(ImageView imageView) {
        this.imageView = imageView;
    }

    public StringRequest getStringRequestGET(String url) {
        // The StringRequest constructor without a method argument issues a GET.
        return new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The message's obj is the reply body text.
                send(what, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are sent with code 0 and the error's toString as the text.
                send(0, error.toString());
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Decodes the body as UTF-8 whatever charset the headers name; the null cache
                    // entry means the reply is not cached.
                    return Response.success(new String(response.data, "UTF-8"), null);
                } catch (UnsupportedEncodingException e) {
                    // Falls back to Volley's own decoding, which follows the header charset.
                    return super.parseNetworkResponse(response);
                }
            }
        };
    }

    private void send(int what, String text) {
        // obtainMessage takes a Message from the pool with what and obj already set.
        Message msg = handler.obtainMessage(what, text);
        handler.sendMessage(msg);
    }

    /** Shows the picture at url; on error hides it and shows refreshView. */
    public ImageRequest getImageRequest(String url, final View refreshView, String uuid) {
        // Max width and height of 0 mean the picture is decoded at full size; RGB_565 uses two
        // bytes per pixel and has no alpha.
        return new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                imageView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }
        });
    }
}

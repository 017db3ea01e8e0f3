// Stand-in for okhttputils (com.zhy.http.okhttp), not served by any registry here: the built request;
// execute(callback) sends it on OkHttp's threads and answers on the main thread, execute() sends it at once.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private final OkHttpRequestBuilder builder;
    private final int id = 0;
    private Callback callback;
    private Call call;

    public RequestCall(OkHttpRequestBuilder builder) {
        this.builder = builder;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /** Sends the request on the calling thread and returns the raw response. */
    public Response execute() throws IOException {
        call = OkHttpUtils.getOkHttpClient().newCall(builder.generateRequest(this));
        return call.execute();
    }

    public void execute(Callback cb) {
        final Callback callback = cb != null ? cb : Callback.EMPTY;
        this.callback = callback;
        final Request request;
        try {
            request = builder.generateRequest(this);
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e, id);
                    callback.onAfter(id);
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        });
        call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e);
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(c, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        fail(c, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    fail(c, e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Call c, final Exception e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(c, e, id);
                        callback.onAfter(id);
                    }
                });
            }
        });
    }

    private void post(Runnable r) {
        OkHttpUtils.getMainHandler().post(r);
    }

    /** Wraps an upload body so that the callback's inProgress sees the bytes written. */
    public RequestBody wrapBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;
                    int lastPercent = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final float progress = total > 0 ? written * 1f / total : 0f;
                        final Callback cb = callback;
                        if (cb != null && (int) (progress * 100) != lastPercent) {
                            lastPercent = (int) (progress * 100);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    cb.inProgress(progress, total, id);
                                }
                            });
                        }
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }
}

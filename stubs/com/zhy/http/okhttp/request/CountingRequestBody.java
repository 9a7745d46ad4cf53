// Stand-in for OkHttpUtils' CountingRequestBody: passes a request body through while reporting the bytes written to the callback's inProgress.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

class CountingRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final Callback<?> callback;
    private final int id;

    CountingRequestBody(RequestBody delegate, Callback<?> callback, int id) {
        this.delegate = delegate;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // Here an IOException from the delegate propagates to the caller, while the library's
        // version catches it and reports the length as -1.
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                final float progress = total > 0 ? written * 1f / total : 0f;
                OkHttpUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.inProgress(progress, total, id);
                    }
                });
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}

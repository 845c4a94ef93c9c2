/*
 * Downloads one URL into the cache directory, naming the file after the URL's last path segment
 * with the query removed, and reports progress as a stream of DownLoadProgressInfo. start makes a
 * ranged request when an earlier run on the same manager left a read count in info; otherwise it
 * deletes any old file and fetches from the beginning. The body is copied in 4 KB chunks, and an
 * event is emitted at each new whole percent. The same info object is emitted every time, so
 * subscribers see it change.
 */
package com.zalrelin.telocate.update;

import com.zalrelin.telocate.lib.exceptions.code.CodeServerError;
import com.zalrelin.telocate.lib.util.PathRuleUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.FileUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.lib.http.RetrofitHelper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadManager {
    private DownloadHttpService service;
    private String url;//文件下载链接
    private File savePath;//本地保存路径
    private DownLoadProgressInfo info;

    public DownloadManager(String url) {
        this.url = url;

        // Only the local parameter is trimmed; this.url was already stored with its query, so
        // requests keep it.
        int indexMark = url.indexOf("?");
        if (indexMark > -1) {
            url = url.substring(0, indexMark);
        }
        String name = url;
        int indexSlash = name.lastIndexOf('/');
        if (indexSlash > -1) {
            name = name.substring(indexSlash + 1);
        }

        this.savePath = new File(PathRuleUtil.getCacheDir(), name);

        //假地址
        Retrofit retrofit = RetrofitHelper.getRetrofit("http://localhost",
                RetrofitHelper.getOkHttpClient().connectTimeout(8, TimeUnit.SECONDS).build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//增加 RxJava2CallAdapterFactory 网络请求适配器
                .build();
        // Every request passes a full URL through @Url, so the placeholder base URL above is never
        // contacted.
        if (service == null)
            service = retrofit.create(DownloadHttpService.class);
    }

    public File getSavePath() {
        return savePath;
    }

    public Observable<DownLoadProgressInfo> start() {
        Observable observable;
        // info is only set inside the flatMap, so a resume happens only when start is called again
        // on this manager; 1000000 bytes read gives the header "bytes=1000000-".
        if (info != null && info.getReadLen() > 0) {
            //断点下载
            observable = service.download("bytes=" + info.getReadLen() + "-", url);
        } else {
            //全新下载
            FileUtil.createParentDir(savePath);
            // A fresh download must not leave behind bytes from an older file.
            if (savePath.exists())
                savePath.delete();
            observable = service.download(url);
        }


        // The request is retried as RetryWhenNetworkException decides before the body is
        // processed.
        return observable.retryWhen(new RetryWhenNetworkException())
                .flatMap(new Function<ResponseBody, ObservableSource<DownLoadProgressInfo>>() {
                    @Override
                    public ObservableSource<DownLoadProgressInfo> apply(final ResponseBody responseBody) {
                        //拼接新的对象
                        info = new DownLoadProgressInfo();
                        info.setTotalLen(responseBody.contentLength());//文件的真正长度

                        return Observable.create(new ObservableOnSubscribe<DownLoadProgressInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<DownLoadProgressInfo> emitter) throws Exception {
                                InputStream inputStream = null;
                                FileOutputStream outputStream = null;

                                try {
                                    MediaType mediaType = responseBody.contentType();
                                    if (mediaType != null && mediaType.type().equals("text")) {
                                        responseBody.close();
                                        emitter.onError(new CodeServerError("contenttype error:download apk is text:" + mediaType));
                                        return;
                                    }

                                    TmpDebugUtil.debug("content type:{}", responseBody.contentType());

                                    byte[] fileReader = new byte[4096];

                                    // Start time for the average speed since the download began.
                                    long lastTime = System.currentTimeMillis();

                                    inputStream = responseBody.byteStream();
                                    outputStream = new FileOutputStream(savePath);

                                    int readLen;
                                    int progress = 0;
                                    int total = 0;
                                    while ((readLen = inputStream.read(fileReader)) != -1) {
                                        outputStream.write(fileReader, 0, readLen);
                                        total += readLen;

                                        info.setReadLen(total);

                                        // Whole percent; 40960 of 409600 bytes gives 10.
                                        int p = (int) (total * 100L / info.getTotalLen());
                                        long second = (System.currentTimeMillis() - lastTime) / 1000;
                                        // Floored to one second so that chunks read in the first
                                        // second do not divide by zero.
                                        if(second == 0) second= 1;
                                        long netSpeed = total / second;

                                        // Events go out only when the percent rises to a new
                                        // non-zero value, so nothing is emitted below 1%.
                                        if (p > 0 && p != progress) {
                                            progress = p;
                                            info.setSpeed(netSpeed);
                                            emitter.onNext(info);//触发
                                        }else if(total == info.getTotalLen()){
                                            info.setSpeed(netSpeed);
                                            emitter.onNext(info);//触发
                                        }


                                    }
                                    // Completion is what lets the service cancel its notification
                                    // and install the file.
                                    emitter.onComplete();
                                } catch (Exception e) {
                                    emitter.onError(e);
                                } finally {
                                    // Runs on every path; after the early text-type return both
                                    // streams are still null.
                                    CommUtil.close(inputStream, outputStream);
                                }
                            }
                        });

                    }
                });
    }
}

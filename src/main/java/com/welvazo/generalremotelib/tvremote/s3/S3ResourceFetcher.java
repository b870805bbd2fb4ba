/*
 * fetch returns a pending task at once and queues the download on a static five-thread pool shared
 * by every instance. The worker reads the whole object into memory and closes the S3 stream. It
 * then posts success or failure through a main-looper Handler, so the task completes on the main
 * thread.
 */
package com.welvazo.generalremotelib.tvremote.s3;

import android.os.Handler;
import android.os.Looper;

import app.kit.core.fetch.ResourceFetcher;
import app.tasks.StreamUtils;
import app.tasks.Task2;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.S3ObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches objects of one S3 bucket in the background; the task completes on the main thread with
 * the whole object. The system property "s3.endpoint", when set, is the endpoint (path-style
 * access), e.g. a local S3-compatible server.
 */
public class S3ResourceFetcher implements ResourceFetcher<InputStream> {
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AmazonS3Client client;
    private final String bucket;

    public S3ResourceFetcher(AWSCredentialsProvider credentials, String bucket) {
        this.client = new AmazonS3Client(credentials);
        this.bucket = bucket;
        // The property is read once, at construction; path-style access puts the bucket in the URL
        // path rather than in the host name.
        String endpoint = System.getProperty("s3.endpoint");
        if (endpoint != null) {
            client.setEndpoint(endpoint);
            client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
    }

    @Override
    public Task2<InputStream> fetch(final String name) {
        final Task2.Completer<InputStream> completer = Task2.create();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (S3ObjectInputStream is = client.getObject(bucket, name).getObjectContent()) {
                    // Reading every byte here lets the S3 connection close at once; the caller
                    // gets a ByteArrayInputStream, which holds no connection to release.
                    final byte[] data = StreamUtils.readBytes(is);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            completer.succeed(new ByteArrayInputStream(data));
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            completer.fail(e);
                        }
                    });
                }
            }
        });
        return completer.task;
    }
}

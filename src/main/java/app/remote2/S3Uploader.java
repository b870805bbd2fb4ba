/*
 * Uploads a local file to S3 under a fixed key prefix and reports progress as percentages. Each
 * call builds a new client from credentials supplied by the config and, when a system property
 * names an endpoint, points the client at it. The file is then handed to TransferUtility, whose
 * progress callbacks are turned into whole percentages for the listener.
 */
package app.remote2;

import android.content.Context;

import app.main.MainController;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.File;

public class S3Uploader {

    /**
     * Prepended to fileName, so "log.txt" is stored under the key "user_uploads/log.txt" in the
     * bucket.
     */
    private static String folderPrefix = "user_uploads/";

    public interface UploadProgressListener {
        void onProgress(int progressPercentage);
    }


    public static void upload(String fileName, File file, final UploadProgressListener listener, Context context) {
        // Both values are read from the config on each getter call; this is the same pairing
        // RemoteManager uses for its first provider.
        AWSCredentialsProvider credentialsProvider = new StaticCredentialsProvider(new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return MainController.getConfig().getLabel();
            }

            @Override
            public String getAWSSecretKey() {
                return MainController.getConfig().getType();
            }
        });
        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);
        // As in S3ResourceFetcher: the system property "s3.endpoint", when set, is the endpoint
        // (path-style access), e.g. a local S3-compatible server.
        String endpoint = System.getProperty("s3.endpoint");
        if (endpoint != null) {
            s3Client.setEndpoint(endpoint);
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }

        TransferUtility transferUtility = new TransferUtility(s3Client, context);

        String bucketName = MainController.getConfig().getSource();
        Logger.log("bucket: " + bucketName);

        // The transfer runs asynchronously and this method returns once it is queued; progress
        // reaches the caller only through the listener below.
        TransferObserver observer = transferUtility.upload(bucketName, folderPrefix + fileName, file);

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Divides in double so the ratio is not truncated to zero before scaling: 512 of
                // 2048 bytes gives 25. When bytesTotal is 0 and nothing has been sent, 0/0 is NaN
                // and the cast yields 0.
                int progressPercentage = (int) (bytesCurrent / (double) bytesTotal * 100);
                listener.onProgress(progressPercentage);
            }

            @Override
            public void onError(int id, Exception ex) {
            }
        });


    }
}

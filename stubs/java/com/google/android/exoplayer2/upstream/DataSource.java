// Stand-in for ExoPlayer's DataSource (2.8-era API; only 2.19 is served): the stand-in player
// opens no data source, so it has no members.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}

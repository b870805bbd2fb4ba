// Stand-in for ExoPlayer's DefaultDataSourceFactory (2.8-era API; only 2.19 is served): its data
// sources read nothing, as the stand-in player opens none.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}

// Stand-in for the Smaato ad SDK (not served): the banner's settings.
package com.smaato.soma;

public class AdSettings {
    private long publisherId;
    private long adspaceId;

    public long getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public long getAdspaceId() {
        return adspaceId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    // No ad server here: the size is never used, so it is not kept.
    public void setAdDimension(AdDimension adDimension) {
    }
}

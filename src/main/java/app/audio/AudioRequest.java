/*
 * Audio download request that holds the target file path, an extra value handed back on success,
 * and a flag for continuing an earlier file.
 */
package app.audio;

import app.net.request.BaseRequest;

public class AudioRequest extends BaseRequest {
    public String filePath;
    public Object extraInfo;
    /**
     * Whether a download of this request continues an earlier, partly written file.
     */
    public boolean continueLast;

    /**
     * 初始化值
     */
    private void initParams() {
        // Both constructors call this, so every instance starts with disableParams set.
        disableParams = true;
    }

    public AudioRequest() {
        initParams();
    }

    public AudioRequest(int priority) {
        // Priority is set before initParams, which does not change it.
        this.priority = priority;
        initParams();
    }
    
    
    @Override
    public Object getExtraInfo() {
        return extraInfo;
    }


    @Override
	public String getFilePath() {
		return filePath;
	}

	@Override
	public void setExtraInfo(Object extraInfo) {
		this.extraInfo = extraInfo;
	}

	@Override
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setContinueLast(boolean continueLast) {
		this.continueLast = continueLast;
	}

	public boolean isContinueLast() {
		return continueLast;
	}

}

/*
 * Submits a vote form. It checks the selections in each sub-project, records the vote locally in
 * VotePrefs, sends the chosen options to the server, then raises the local counts and percentages
 * at once instead of waiting for a reply. The same local records answer whether a project was
 * already voted on.
 */
package app.topic.link.helper;

import android.widget.Toast;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.topic.VoteOption;
import com.tencent.news.model.pojo.topic.VoteProject;
import com.tencent.news.model.pojo.topic.VoteSubProject;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.valtalio.CommonParams;
import app.news.request.NewsRequestFactory;
import app.prefs.VotePrefs;
import app.thread.TaskDispatcher;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class VoteHelper {

    public static void submitVote(VoteProject vote) {
        // A null project or one with no sub-projects ends with the submit-failed toast.
        if (vote == null || vote.subProjects == null || vote.subProjects.size() <= 0) {
            showToast("投票数据提交失败");
            return;
        }
        int count = vote.subProjects.size();
        Map<String, String> urlGetParam = new LinkedHashMap<String, String>();
        List<String> identifyList = new ArrayList<String>();
        List<VoteSubProject> singles = new ArrayList<VoteSubProject>();
        List<VoteOption> options = new ArrayList<VoteOption>();
        for (int j = 0; j < count; j++) {
            VoteSubProject subProject = vote.subProjects.get(j);
            // Sub-projects without options are skipped, even when they are marked as required.
            if (subProject.options == null || subProject.options.size() == 0) {
                continue;
            }
            int optionsCount = subProject.options.size();
            boolean selectOne = false;
            int singleCount = 0;
            for (int i = 0; i < optionsCount; i++) {
                VoteOption option = subProject.options.get(i);
                if (option.isSelected) {
                    // Each selection's local key is voteId_subProjectId_itemId.
                    String identify = vote.voteId + "_" + subProject.id + "_"
                            + option.itemId;
                    identifyList.add(identify);
                    // Selections are numbered within each sub-project: item ids a and b chosen in
                    // sub-project 7 give sbj_7[0]=a and sbj_7[1]=b.
                    urlGetParam.put("sbj_" + subProject.id + "[" + singleCount
                            + "]", option.itemId);
                    singleCount++;
                    selectOne = true;
                    options.add(option);
                }
            }
            // A required sub-project (isNeed "1") with no selection aborts the whole submit before
            // anything is saved or sent.
            if ("1".equals(subProject.isNeed) && selectOne == false) {
                showToast("请完成必选投票\n" + subProject.title + "\n后再提交");
                return;
            }
            if (selectOne) {
                singles.add(subProject);
            }
        }
        // Having no selection in any sub-project also aborts.
        if (urlGetParam.size() == 0) {
            showToast("请选择投票选项再提交！");
            return;
        }

        // Local marks are written before the request is sent: each selection key and the project
        // id are set to "1", and hasVoted reads the project mark.
        for (String identify : identifyList) {
            markVoted(identify);
        }
        markVoted(vote.voteId);

        // LinkedHashMap keeps insertion order, so PjtID follows the sbj_ params.
        urlGetParam.put("PjtID", vote.voteId);

        // The request and report go out first; the local counts are bumped after that.
        reportVote(urlGetParam, vote.voteId);
        increaseOptionCounts(options);
        updateSubProjects(singles);
    }


    /**
     * Adds one to each selected option's count; null entries are skipped.
     */
    public static void increaseOptionCounts(List<VoteOption> optionList) {
        if (optionList == null || optionList.size() == 0) {
            return;
        }
        int count = optionList.size();
        for (int i = 0; i < count; i++) {
            VoteOption voteOption = optionList.get(i);
            if (voteOption != null) {
                voteOption.count++;
            }
        }
    }

    /**
     * Each sub-project that had a selection gets one more total vote, then its option counts and
     * percentages are recomputed from it.
     */
    public static void updateSubProjects(List<VoteSubProject> singles) {
        if (singles == null || singles.size() == 0) {
            return;
        }
        int count = singles.size();
        for (int i = 0; i < count; i++) {
            VoteSubProject singleProject = singles.get(i);
            if (singleProject != null) {
                singleProject.allVotes++;
                singleProject.modifyAllOpCount();
                singleProject.modifyAllOptionPrecent();
            }
        }
    }

    public static boolean hasVoted(VoteProject project) {
        return isVoteRecorded(project.voteId);
    }

    public static boolean isVoteEnded(VoteProject project) {
        // The vote has ended once server time is strictly later than end time; equal times still
        // count as open. Both dates must be non-null.
        return (project.serverTime.getTime() > project.endTime.getTime());
    }

    public static boolean isVoteRecorded(String voteId) {
        // Only the stored value "1" counts as voted; a null id yields a null record, which counts
        // as not voted.
        String iptid = getVoteRecord(voteId);
        return "1".equals(iptid);
    }

    public static String getVoteRecord(String voteId) {
        String ret = null;
        if (voteId != null) {
            ret = VotePrefs.getVoteIptid(voteId);
        }
        return ret;
    }

    public static void saveVoteRecord(String voteId, String iptid) {
        // A null id or value writes nothing.
        if (voteId != null && iptid != null) {
            VotePrefs.putVoteIptid(voteId, iptid);
        }
    }

    public static void markVoted(String voteId) {
        saveVoteRecord(voteId, "1");
    }

    public static void reportVote(Map<String, String> params, String voteId) {
        try {
            HttpRequest request = NewsRequestFactory.getInstance()
                    .buildReportInputVoteRequest(params);
            // The event below is sent right after the request is submitted, without waiting for
            // the reply.
            TaskDispatcher.submitRequest(request, new HttpCallback() {

                @Override
                public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {

                }

                @Override
                public void onHttpRecvOK(HttpRequest request, Object result) {
                    if (request.getTag().equals(HttpTagDispatch.HttpTag.REPORT_INPUT_VOTE)) {
                    }
                }

                @Override
                public void onHttpRecvCancelled(HttpRequest request) {

                }
            });
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.setProperty("clickVoteId", voteId);
            CommonParams.reportEventForced(Application.getInstance(),
                    "boss_topic_choice_vote", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showToast(String msg) {
        // Every message from this class shows as a long toast.
        TipsToast2.getInstance().showToast(msg, Toast.LENGTH_LONG);
    }
}

package news.module.main.utils.tip;

/**
 * The app's tip toast, as the focus pages reach it.
 */
public class TipsToast {

    public static com.tencent.hobby.alvelia.util.tip.TipsToast getInstance() {
        return com.tencent.hobby.alvelia.util.tip.TipsToast.getInstance();
    }
}

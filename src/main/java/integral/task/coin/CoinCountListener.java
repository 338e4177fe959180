package integral.task.coin;

/**
 * 金币数量监听
 */
public interface CoinCountListener {

    /**
     * 金币数量发生改变
     *
     * @param count 现在金币数量
     */
    void onCoinCountChanged(int count);
}

package app.square;

import app.channel.content.ImportantNewsContentView;

/**
 * Page of the locally registered interest square channel ("news_square_interest", show type
 * 1000001, see ChannelRegistry). It lists the channel's items like a news channel page.
 */
public class InterestSquareFragment extends ImportantNewsContentView {
}

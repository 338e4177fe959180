/*
 * Holds an emoji id with its width and height; the three-argument constructor leaves altText null.
 */
package emoji.span;

public class EmojiSpanData {
	public String emojiId;
	public String altText;
	public int width;
	public int height;
	
	public EmojiSpanData(String id, int width, int height){
		this.emojiId = id;
		this.width = width;
		this.height = height;
	}

	public EmojiSpanData(String id, int width, int height, String altText){
		this.emojiId = id;
		this.width = width;
		this.height = height;
        this.altText = altText;
    }
}

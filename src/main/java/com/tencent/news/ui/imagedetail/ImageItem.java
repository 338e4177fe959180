/*
 * Holds one gallery picture: its URL variants, caption, dimensions as strings and thumbnail URLs,
 * exposed through PictureInfo getters and plain setters. It travels in a Parcel, where
 * writeToParcel and the Parcel constructor handle the same nine fields in the same order, or
 * through Java serialization.
 */
package com.tencent.news.ui.imagedetail;

import android.os.Parcel;
import android.os.Parcelable;

import ui.slide.image.PictureInfo;

import java.io.Serializable;

public class ImageItem implements PictureInfo, Parcelable, Serializable {

	/**
	 * Fixed so Java deserialization accepts instances written with this same value.
	 */
	public static final long serialVersionUID = 4528270291262387993L;

	public static final String INVALID_ITEM_VALUE = "!@#$%";

	public String ImageCompressUrl;

	public String ImageOrigUrl; // orig url

	public String ImageGifUrl;

	public String ImageUrl;

	public String Text;
	
	/**
	 * Kept as strings; ImageDetailView parses width and height and falls back to 1 when they are
	 * not numbers.
	 */
	public String Height;

	public String Width;

	public String Thumb;

	public String Thumbshare;

	/**
	 * The URL the gallery should show for this picture (original on Wi-Fi, else compressed). Not
	 * parcelled: it is worked out again where the item is built.
	 */
	public transient String ImageShowUrl;
	
	public ImageItem() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one order without the
	 * other swaps values between fields. ImageShowUrl is not read and stays null.
	 */
	public ImageItem(Parcel in) {
		ImageCompressUrl = in.readString();
		ImageOrigUrl = in.readString();
		ImageGifUrl = in.readString();
		ImageUrl = in.readString();
		Text = in.readString();
		Height = in.readString();
		Width = in.readString();
		Thumb = in.readString();
		Thumbshare = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getHeight() {
		return Height;
	}

	@Override
	public String getImageCompressUrl() {
		return ImageCompressUrl;
	}

	@Override
	public String getImageGifUrl() {
		return ImageGifUrl;
	}

	@Override
	public String getImageOrigUrl() {
		return ImageOrigUrl;
	}

	@Override
	public String getImageUrl() {
		return ImageUrl;
	}

	@Override
	public String getText() {
		return Text;
	}

	@Override
	public String getWidth() {
		return Width;
	}

	public void setHeight(String height) {
		Height = height;
	}

	public void setImageCompressUrl(String imageCompressUrl) {
		ImageCompressUrl = imageCompressUrl;
	}

	public void setImageGifUrl(String imageGifUrl) {
		ImageGifUrl = imageGifUrl;
	}

	public void setImageOrigUrl(String imageOrigUrl) {
		ImageOrigUrl = imageOrigUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public void setText(String title) {
		Text = title;
	}

	public void setWidth(String width) {
		Width = width;
	}

	public String getImageShowUrl() {
		return ImageShowUrl;
	}

	public void setImageShowUrl(String imageShowUrl) {
		ImageShowUrl = imageShowUrl;
	}

	public String getThumb() {
		return Thumb;
	}

	public void setThumb(String thumb) {
		Thumb = thumb;
	}

	public String getThumbshare() {
		return Thumbshare;
	}

	public void setThumbshare(String thumbshare) {
		Thumbshare = thumbshare;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ImageCompressUrl);
		dest.writeString(ImageOrigUrl);
		dest.writeString(ImageGifUrl);
		dest.writeString(ImageUrl);
		dest.writeString(Text);
		dest.writeString(Height);
		dest.writeString(Width);
		dest.writeString(Thumb);
		dest.writeString(Thumbshare);
	}

	/**
	 * Required by Parcelable; rebuilds items through the Parcel constructor and sizes arrays for
	 * the framework.
	 */
	public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
		@Override
		public ImageItem createFromParcel(Parcel parcel) {
			return new ImageItem(parcel);
		}

		@Override
		public ImageItem[] newArray(int i) {
			return new ImageItem[i];
		}
	};

	/**
	 * Same as setThumb.
	 */
	public void setThumbnailUrl(String thumb) {
		setThumb(thumb);
	}
}

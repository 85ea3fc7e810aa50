/*
 * Supplies a ViewPager with one zoomable PhotoView page per image string, loading each image
 * through Glide. The page view itself is the key object returned for a position, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.telrolia.module_signin.showimage;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.widget.photoview.PhotoView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private List<String> mFileList=null;

	public ImagePagerAdapter(List<String> fileList){
		this.mFileList=fileList;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return (mFileList==null)?0:mFileList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent, so it is added to the container by hand on the next lines.
		PhotoView photoView = (PhotoView)LayoutInflater.from(container.getContext()).inflate(R.layout.signin_item_image, null, false);
		photoView.enable();
		container.addView(photoView);
		// 加载图片
		String imgName=mFileList.get(position);
		// The string is handed to Glide as it stands, with a cross-fade as the image appears.
		Glide.with(container.getContext()).load(imgName).crossFade().into(photoView);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 container.removeView((View)object);
	}
}

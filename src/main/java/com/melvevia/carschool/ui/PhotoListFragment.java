/*
 * Shows one coach's photos as a grid of square thumbnails. newInstance stores the coach id in the
 * arguments. onCreate reads the id back, sets up the image loader and its display options, and
 * computes the cell size. onActivityCreated then asks the host activity's data service for the
 * photos. PhotoListCallback stores the list in photos and installs a PhotoAdapter, whose cells
 * load each thumbnail at cell size and hand the bitmap to PhotoImageLoadListener. The adapter, its
 * view holders and the load listeners all reach back into this fragment for photos, imageLoader,
 * displayOptions and imageSize.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvevia.carschool.R;
import com.melvevia.carschool.model.Photo;
import com.melvevia.carschool.util.DensityUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

public final class PhotoListFragment extends Fragment {
    /**
     * Raw list of Photo items that stays null until PhotoListCallback succeeds; it is also passed
     * whole to the browse screen.
     */
    ArrayList photos;
    private int coachId;
    TextView emptyView;
    GridView photoGrid;
    /**
     * The host activity, set in onAttach; the photo request goes through its dataService.
     */
    private BaseActivity baseActivity;
    ImageLoader imageLoader;
    /**
     * Side length in pixels of each square grid cell, computed once in onCreate.
     */
    private float imageSize;
    /**
     * Shared by the adapter's loads and by the retry on cancel, so both decode with the same
     * settings.
     */
    DisplayImageOptions displayOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.photo_list_layout, container, false);
        emptyView = (TextView) view.findViewById(R.id.tv_no_photo);
        photoGrid = (GridView) view.findViewById(R.id.gv_photos);
        // Leaves a 4 dp gap between cells in both directions.
        photoGrid.setHorizontalSpacing(DensityUtil.dip2px(getActivity(), 4.0F));
        photoGrid.setVerticalSpacing(DensityUtil.dip2px(getActivity(), 4.0F));
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        photoGrid.setOnItemLongClickListener(new PhotoItemLongClickListener(this));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; otherwise this cast throws ClassCastException on
        // attach.
        this.baseActivity = (BaseActivity) activity;
    }

    /**
     * 创建对应教练对象的照片墙对象
     *
     * @param coachId 教练id
     * @return 照片墙对象
     */
    public static PhotoListFragment newInstance(int coachId) {
        // The coach id travels in a Bundle under "coach_id", which onCreate reads back.
        PhotoListFragment fragment = new PhotoListFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("coach_id", coachId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the arguments carry no coach id.
        this.coachId = getArguments().getInt("coach_id", -1);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves
        // thumbnail memory but drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        options.inPurgeable = true; //同时设置才会有效
        options.inInputShareable = true; //当系统内存不够时候图片自动被回收
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Thumbnails are also cached on disk, so later loads can be served from there.
        builder.cacheOnDisk(true);
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        builder.bitmapConfig(config);
        builder.decodingOptions(options);
        displayOptions = builder.build();

        // 计算图片大小
        this.imageSize = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 34.0F)) / 3.0F;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * onAttach runs before this, so baseActivity is already set when the request goes out.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The photo request is sent from here, after onCreate has set coachId.
        super.onActivityCreated(savedInstanceState);
        // 加载照片列表
        baseActivity.dataService.loadCoachPhotos(coachId, new PhotoListCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }




    /**
     * 照片墙gridView适配器
     */
    final class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns zero for both a null list and an empty one.
            return ((photos != null && !photos.isEmpty()) ? photos.size() : 0);
        }

        private Photo getPhoto(int pos) {
            // Returns null when there are no photos; otherwise pos must lie within the list.
            return ((photos != null && !photos.isEmpty()) ? 
                            (Photo) photos.get(pos) : null);
        }

        @Override
        public Object getItem(int pos) {
            return getPhoto(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            PhotoViewHolder holder;
            // A recycled view is reused only if its tag is a PhotoViewHolder. Any other view is
            // replaced by a fresh inflation, which the new holder sizes to a square.
            if (convertView != null && convertView.getTag() instanceof PhotoViewHolder) {
                holder = (PhotoViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getActivity(), R.layout.photo_item_layout, null);
                holder = new PhotoViewHolder(convertView);
                convertView.setTag(holder);
            }
            
            final Photo photo = getPhoto(pos);
            // The stored thumbnail URL is URL-decoded and loaded at the cell size in both
            // dimensions. loadImage does not bind to the view, so PhotoImageLoadListener places
            // the bitmap and retries with the undecoded URL on cancel.
            holder.adapter.getFragment().imageLoader.loadImage(URLDecoder.decode(photo.thumbnailUrl), 
                    new com.nostra13.universalimageloader.core.assist.ImageSize((int)imageSize, (int)imageSize), 
                    holder.adapter.getFragment().displayOptions, new PhotoImageLoadListener(holder, photo));
            return convertView;
        }

        /**
         * Lets the holder and the listeners reach the enclosing fragment's loader and options.
         */
        PhotoListFragment getFragment() {
            return PhotoListFragment.this;
        }

        /**
         * 照片墙列表项视图
         */
        final class PhotoViewHolder {
            ImageView imageView;
            final PhotoAdapter adapter;

            public PhotoViewHolder(View parent) {
                this.adapter = PhotoAdapter.this;
                // A freshly inflated view with no parent normally has no layout params, so new
                // AbsListView.LayoutParams are created for it. If the params are of another type,
                // the cast fails, the error is printed and new params are used instead.
                AbsListView.LayoutParams params = null;
                try {
                    params =
                            (AbsListView.LayoutParams) parent.getLayoutParams();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                // The cell side is one third of the screen width less 34 dp. A 1080 px screen
                // where 34 dp is 102 px gives 326.0, and the cast drops any fraction, so 326.67
                // becomes 326.
                int width = (int) imageSize;
                int height = (int) imageSize;
                if (params == null)
                    params = new AbsListView.LayoutParams(width, height);
                else {
                    params.width = width;
                    params.height = height;
                }
                // Setting the params back on the view makes every cell imageSize by imageSize.
                parent.setLayoutParams(params);
                this.imageView = (ImageView) parent.findViewById(R.id.iv_photo);
            }
        }
    }
}

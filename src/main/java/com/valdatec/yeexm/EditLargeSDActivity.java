package com.valdatec.yeexm;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatec.yeexm.utils.ImageTools;
import com.valdatec.yeexm.utils.MyFileUtil;
import com.valdatec.yeexm.utils.NativeImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EditLargeSDActivity extends Activity{

    private static String intentFolderName;
    public static String PASSFILENAME = "file_name";
    public static final String PATHDATAS = "path_datas";
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> mCheckBoxMap = new HashMap<Integer, Boolean>();
    private GridView mGridView;
    private boolean showCheckBox;
    private boolean isFirstEnter=true;

    private PopupWindow popupWindow;
    private TextView tvDelete;
    private TextView tvMove;
    private Button btnShare;
    private Button btnTools;
    private Button btnCancel;
    private Button btnConfirm;
    private LinearLayout mBottomLayout;
    private RelativeLayout rlTopChoseAll;// 全选
    private RelativeLayout rlTopTools;// 分享e_back
    private Button btnChoseAll;
    private TextView tvAlbumName;
    private TextView tvAlbumTime;
    private ProgressDialog proDialog_share;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActList(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_show_image_activity);

        mGridView = (GridView) findViewById(R.id.child_grid1);
        intentFolderName = getIntent().getStringExtra("data");

        initDatas();
        btnShare = (Button) findViewById(R.id.btn_share);
        btnTools = (Button) findViewById(R.id.btn_tools);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        tvAlbumName = (TextView) findViewById(R.id.tv_edit_album_name);
        tvAlbumTime = (TextView) findViewById(R.id.tv_edit_album_time);

        mBottomLayout = (LinearLayout) findViewById(R.id.rl_mode_bottom_contain);
        rlTopChoseAll = (RelativeLayout) findViewById(R.id.rl_edit_choseall_contain);
        rlTopTools = (RelativeLayout) findViewById(R.id.rl_edit_top_toolsContain);
        btnChoseAll = (Button) findViewById(R.id.btn_edit_choseAll);

        adapter = new EditChildAdapter(this, list, mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new ItemClickListen());

        View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null, false);
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvDelete = (TextView) popView.findViewById(R.id.tv_pop_delete);
        tvMove = (TextView) popView.findViewById(R.id.tv_pop_move);
        /*
         * 判断是否分享文件夹，分享文件夹无移动
         */
        if (intentFolderName.contains(MyFileUtil.getShareFolder())) {
        	tvMove.setVisibility(View.GONE);
        }else {
        	tvMove.setVisibility(View.VISIBLE);
		}
        
        
        
        
        //监听
        btnShare.setOnClickListener(new OnClickListen());
        btnTools.setOnClickListener(new OnClickListen());
        btnCancel.setOnClickListener(new OnClickListen());
        btnConfirm.setOnClickListener(new OnClickListen());
        tvDelete.setOnClickListener(new OnClickListen());
        tvMove.setOnClickListener(new OnClickListen());
        btnChoseAll.setOnClickListener(new OnClickListen());

        tvAlbumName.setText(intentFolderName);
        File file=new File(MyFileUtil.mSaveDir + intentFolderName);
        if (!file.exists()) {// 该文件夹本地不存在
			tvAlbumTime.setText(MyFileUtil.checkDate(MyFileUtil.mShareDir));
		}else {
			tvAlbumTime.setText(MyFileUtil.checkDate(MyFileUtil.mSaveDir + intentFolderName));
		}
        	
        
        /**
         * 添加到父GridView的触摸监听事件
         */
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            //主要是接受触摸事件，当触摸gridview的时候根据相应情况使popupwindow消失
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returning false lets the GridView still handle the touch for scrolling and item
                // clicks. This only closes the popup.
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private ArrayList<String> list;
    ByValueComparator bvc;
    /**
     * 初始化数据
     */
    private void initDatas() {
        // Starts over with new objects, so everything selected before is dropped.
        if (list != null) {
            list.clear();
            list = null;
        }
        if (mSelectMap != null) {
            mSelectMap.clear();
            mSelectMap = null;
        }
        // A LinkedHashMap keeps keys in insertion order, 0..n-1, so getSelectItems hands back
        // positions in ascending order. choseAllOrNone, isAllSelect and initSelectMap loop over
        // 0..size-1 and rely on the keys being exactly that range.
        mSelectMap = new LinkedHashMap<Integer, Boolean>();
        list = new ArrayList<String>();
        File file=new File(MyFileUtil.mSaveDir + intentFolderName);
        // When the album folder does not exist locally, the files from mShareDir are listed
        // instead. onCreate picks the date label the same way.
        if (!file.exists()) {// 该文件夹本地不存在
			File file_share=new File(MyFileUtil.mShareDir);
			File[] files = file_share.listFiles();
			for (int i = 0; i < files.length; ++i) {
				long time = files[i].lastModified();
				Calendar cal = Calendar.getInstance();
	            SimpleDateFormat formatter = new SimpleDateFormat( "yyyyMMddHHmmss" );
	            cal.setTimeInMillis(time);
	            bvc = new ByValueComparator(formatter.format(cal.getTime()));
		        list.add(files[i].getAbsolutePath());
		        mSelectMap.put(i, false);
			}
		}else {
			File[] files = file.listFiles();
	        for (int i = 0; i > -1 && i < files.length; ++i) {
	        	long time = files[i].lastModified();
	            Calendar cal = Calendar.getInstance();
	            SimpleDateFormat formatter = new SimpleDateFormat( "yyyyMMddHHmmss" );
	            cal.setTimeInMillis(time);
	            bvc = new ByValueComparator(formatter.format(cal.getTime()));
		        list.add(files[i].getAbsolutePath());
		        mSelectMap.put(i, false);
	        }
		}
       
        // Sorting reorders list but not mSelectMap. This holds only because every key 0..n-1 is
        // false at this point, so the keys still cover each grid position after the sort.
        Collections.sort(list,bvc);

        
        
    }

    @Override
    protected void onRestart() {
        if(popupWindow!=null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        isFirstEnter=true;
        adapter.notifyDataSetChanged();
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Stops pending thumbnail decodes while the screen is not in front.
        adapter.cancelAllTasks();
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private EditChildAdapter adapter;
    class EditChildAdapter extends BaseAdapter implements AbsListView.OnScrollListener{

        private int mFirstVisibleItem;
        private int mVisibleItemCount;
        private Point mPoint = new Point(0, 0);
        protected LayoutInflater mInflater;
        private List<String> list;
        private Set<LoadImageTask> taskCollection;
        private GridView mGridView;
        public EditChildAdapter(Context context, List<String> list, GridView mGridView) {
            this.list = list;
            this.mGridView = mGridView;
            mInflater=LayoutInflater.from(context);
            taskCollection = new HashSet<LoadImageTask>();
            mGridView.setOnScrollListener(this);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        String path;
        ViewHolder viewHolder;

        @Override
        public View getView( final int position, View convertView, ViewGroup parent) {
            path=list.get(position);
            if(convertView==null){
                convertView = mInflater.inflate(R.layout.edit_grid_child_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mImageView = (MyImageView) convertView.findViewById(R.id.child_image);
                viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder) convertView.getTag();
            }
            // The path tag is what showImage finds the view by, and what onPostExecute checks, so
            // a recycled cell never shows a bitmap that was decoded for an earlier path.
            viewHolder.mImageView.setTag(path);

            if(showCheckBox) {
                viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mCheckBox.setVisibility(View.GONE);
            }
            // The listener is replaced before setChecked below. setChecked then fires this
            // position's listener, which writes back the value it just read, instead of firing a
            // listener left over from the row this view showed before.
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mSelectMap.containsKey(position) || mSelectMap.get(position)) {
                        mSelectMap.put(position, isChecked);
                    }
                }
            });
            viewHolder.mCheckBox.setChecked(mSelectMap.containsKey(position) ? mSelectMap.get(position) : false);
            addAnimation(viewHolder.mCheckBox);

            // 位置0只在连续调用的第一次时刷新图片
            if (position == 0 && App.count == 0) {
                includeHolder(position);
                App.count += 1;
            } else if (position == 0 && App.count >= 1) {

            } else {
                includeHolder(position);
                App.count = 0;
            }


            return convertView;
        }
        /**
         * Reads the fields path and viewHolder, which getView sets just before this call, so it
         * must only be called from getView after both are assigned.
         */
        private void includeHolder(int position) {
            mCheckBoxMap.put(position, false);

            Bitmap bitmap=NativeImageLoader.getInstance().showCacheBitmap(path);
            if(bitmap!=null){
                viewHolder.mImageView.setImageBitmap(bitmap);
            }else{
                viewHolder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
            }
        }


        class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
            private MyImageView mImageView;
            private String mImageUrl;

            public LoadImageTask(MyImageView value) {
                this.mImageView = value;
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                mImageUrl = params[0];

                mPoint.set(100, 100);
                Bitmap imageBitmap = decodeThumbBitmapForFile(mImageUrl, 100, 100);
                if (imageBitmap != null) {
                    NativeImageLoader.getInstance().addBitmapToMemoryCache("NoteSm" + mImageUrl, imageBitmap);
                }
                return imageBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null && mImageView.getTag() != null && mImageView.getTag().equals(mImageUrl)) {
                    mImageView.setImageBitmap(result);
                }
            }
        }

        public class ViewHolder{
            public MyImageView mImageView;
            public CheckBox mCheckBox;

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mFirstVisibleItem=firstVisibleItem;
            mVisibleItemCount=visibleItemCount;
            // onScrollStateChanged is not called until the user scrolls, so the first pass with
            // visible items loads images here once. onRestart sets isFirstEnter again so the grid
            // reloads after coming back.
            if(isFirstEnter&&visibleItemCount>0){
                showImage(mFirstVisibleItem,mVisibleItemCount);
                isFirstEnter=false;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Decodes only once scrolling stops. Any other state cancels pending tasks so rows
            // scrolled past are not decoded.
            if(scrollState==SCROLL_STATE_IDLE){
                showImage(mFirstVisibleItem,mVisibleItemCount);
            }else{
                cancelAllTasks();
            }
        }
        private void showImage(int firstVisibleItem, int visibleItemCount) {
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                String mImageUrl = list.get(i);
                Bitmap bitmap = NativeImageLoader.getInstance().showCacheBitmap(
                        mImageUrl);
                MyImageView mImageView = (MyImageView) mGridView
                        .findViewWithTag(mImageUrl);
                if (bitmap != null && mImageView != null) {
                    mImageView.setImageBitmap(bitmap);
                } else {
                    LoadImageTask imageTask = new LoadImageTask(mImageView);
                    taskCollection.add(imageTask);
                    imageTask.execute(mImageUrl);
                }
            }
        }
        public void cancelAllTasks() {
            if (taskCollection != null) {
                for (LoadImageTask imageTask:taskCollection) {
                    // With false, a decode that is already running finishes, but AsyncTask then
                    // calls onCancelled instead of onPostExecute, so no image is set.
                    imageTask.cancel(false);
                }
            }
        }
        @SuppressLint("NewApi")
        private void addAnimation(View view) {

            // The checkbox grows from half size to 1.3 and settles back at 1.0 within 150 ms. This
            // runs on every getView.
            float[] values = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", values),ObjectAnimator.ofFloat(view, "scaleY", values));
            set.setDuration(150);
            set.start();
        }

        /**
         * Returns null when the map is empty and an empty list when nothing is checked, so callers
         * test both.
         */
        public List<Integer> getSelectItems(){
            List<Integer> list=null;
            if(mSelectMap.isEmpty()){

                return null;
            }else{
                list=new ArrayList<Integer>();
                Iterator<Map.Entry<Integer, Boolean>> iterator = mSelectMap.entrySet().iterator();
                while(iterator.hasNext()){
                    Map.Entry<Integer, Boolean> entry=iterator.next();
                    if(entry.getValue()){
                        list.add(entry.getKey());
                    }
                }
            }
            return list;
        }


    }



    /**
     * 全选与反选
     */
    private void choseAllOrNone() {
        // With an empty map isAllSelect returns true, so this branch clears rather than selects.
        if (!isAllSelect()) {
            btnChoseAll.setText(getResources().getString(R.string.chose_none));
            for (int i = 0; i < mSelectMap.size(); i++) {
                mSelectMap.put(i, true);
            }
            adapter.notifyDataSetChanged();
        } else {
            btnChoseAll.setText(getResources().getString(R.string.chose_all));
            initSelectMap();
        }
    }

    private boolean isAllSelect() {
        for (int i = 0; i < mSelectMap.size(); i++) {
            if (!mSelectMap.get(i)) {
                return false;
            }
        }
        return true;
    }
    /**
     * 判断按钮文字
     */
    private void resetBtnChose() {
        if (!isAllSelect()) {
            btnChoseAll.setText(getResources().getString(R.string.chose_all));
        } else {
            btnChoseAll.setText(getResources().getString(R.string.chose_none));
        }
    }
    /**
     * 初始化选中状态
     */
    private void initSelectMap() {
        for (int i = 0; i < mSelectMap.size(); i++) {
            mSelectMap.put(i, false);
            mCheckBoxMap.put(i, false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 总顶部弹出按钮状态
     *
     * @param flag
     *
     */
    private void setTopVisibility(boolean flag) {
        if (flag) {
            rlTopTools.setVisibility(View.GONE);
            rlTopChoseAll.setVisibility(View.VISIBLE);
        } else {
            rlTopChoseAll.setVisibility(View.GONE);
            rlTopTools.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化底部按钮数据
     *
     * @param id
     *            确认按钮文字的资源id
     * @param visibility
     *            按钮是否显示
     */
    private void initBottomDatas( int id,
                                  int visibility) {
        btnConfirm.setText(id);
        mBottomLayout.setVisibility(visibility);
        // Every mode entered through this method shows the checkboxes. Only cancel and confirm
        // hide them again.
        showCheckBox = true;
        adapter.notifyDataSetChanged();
    }

    private class ItemClickListen implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long l) {
            // In selection mode a tap toggles the position, keeps mCheckBoxMap in step and updates
            // the select-all label. Otherwise it opens the detail screen at this position with the
            // whole path list.
            if(showCheckBox) {
                CheckBox checkBox=(CheckBox) view.findViewById(R.id.child_checkbox);
                if (mSelectMap.containsKey(position)&&mSelectMap.get(position)) {
                    mSelectMap.put(position, false);
                } else {
                    mSelectMap.put(position, true);
                }
                checkBox.setChecked(mSelectMap.containsKey(position) ? mSelectMap.get(position) : false);
                mCheckBoxMap.put(position, mSelectMap.get(position));
                resetBtnChose();
            }else{
                Intent intent = new Intent(EditLargeSDActivity.this, EditDetailImgActivity.class);
                intent.putExtra("init", position);
                intent.putStringArrayListExtra("datas", list);
                startActivity(intent);
            }

        }
    }

    class OnClickListen implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            int id = arg0.getId();
            switch (id) {
                case R.id.btn_share:
                    initBottomDatas(R.string.title_share, View.VISIBLE);
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    mBottomLayout.setVisibility(View.VISIBLE);
                    setTopVisibility(true);
                    break;
                case R.id.btn_tools:
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Shifts the popup 120 dp to the left of the tools button's left edge. The
                        // value is scaled by App.density.
                        popupWindow.showAsDropDown(btnTools, -(int)(120*App.density), 0);
                    }
                    break;
                case R.id.btn_edit_choseAll:
                    choseAllOrNone();
                    break;
                case R.id.btn_cancel:
                    initSelectMap();
                    mBottomLayout.setVisibility(View.GONE);
                    setTopVisibility(false);
                    showCheckBox = false;
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.btn_confirm:
                    mBottomLayout.setVisibility(View.GONE);
                    // Selection mode is left before the action runs. A move also closes this
                    // screen.
                    showCheckBox = false;
                    setTopVisibility(false);
                    String text = btnConfirm.getText().toString();
                    doConfirm(text);
                    setTopVisibility(false);
                    break;
                case R.id.tv_pop_delete:
                    popupWindow.dismiss();
                    initBottomDatas( R.string.delete, View.VISIBLE);
                    setTopVisibility(true);
                    break;
                case R.id.tv_pop_move:
                    popupWindow.dismiss();
                    initBottomDatas( R.string.move, View.VISIBLE);
                    setTopVisibility(true);
                    break;

            }
        }

    }


    public void doConfirm(String text) {
        // The action is picked by the confirm button's text, which initBottomDatas set from the
        // same string resources. A label that matches none of them does nothing.
        if (text.equals(getResources().getString(R.string.delete))) {
            List<Integer> posList = adapter.getSelectItems();
            if (posList != null) {
                doDelete();
            }
        } else if (text.equals(getResources().getString(R.string.title_share))) {
            doShare();
        } else if (text.equals(getResources().getString(R.string.move))) {
            doMove();
        }
    }


    private void doMove() {
        List<Integer> posList = adapter.getSelectItems();
        if (posList != null && posList.size() > 0) {
            ArrayList<String> filePath = new ArrayList<String>();
            for (int i = 0; i < posList.size(); i++) {
                filePath.add(list.get(posList.get(i)));
            }
            Intent intent = new Intent(EditLargeSDActivity.this, SaveActivity.class);
            intent.putStringArrayListExtra(PATHDATAS, filePath);
            intent.putExtra(PASSFILENAME, intentFolderName);
            startActivity(intent);
            finish();
        }
    }
    private void doShare() {
        List<Integer> posList = adapter.getSelectItems();
        if (posList != null && posList.size() > 0) {
            // The dialog is created after execute, but onPostExecute runs on the main thread only
            // after this click handler returns, so proDialog_share is already set when it
            // dismisses it.
            new MyTask().execute(posList);
            proDialog_share=ProgressDialog.show(EditLargeSDActivity.this, null, "load.....");
        }
    }
    public void SharePhoto(ArrayList<Uri> uris) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }
    /**
     * 删除图片
     */
    private void doDelete() {
        List<Integer> posList = adapter.getSelectItems();
        if (posList != null && posList.size() > 0) {
            File file ;
            File file2 = null;
            File parentFile=null;
            // Nothing is deleted while App.OriginLists is empty, even with items selected.
            if (posList != null && App.OriginLists.size() != 0) {
                for (int i = 0; i < posList.size(); i++) {
                    file = new File(list.get(posList.get(i)));
                    file.delete();
                    parentFile = file.getParentFile();
                    // Removes the folder once its last file is gone. That is what makes
                    // parentFile.exists() false below.
                    if (parentFile.listFiles().length == 0) {
                        parentFile.delete();
                    }
                    /*
                     * 如果发送夹存在，则删除
                     */
                    String name = file.getName();
                    // A file with the same name in mOriginDir is removed too, so both copies go
                    // together.
                    file2 = new File(MyFileUtil.mOriginDir, name);

                    if (file2.exists()) {
                        file2.delete();
                    }
                }

                String toast = getResources().getString(R.string.toast);
                App.showToast(toast);
                // initDatas replaces the list and mSelectMap objects, and the old adapter still
                // points to the old list, so a new adapter is set. If the last file emptied the
                // folder, the folder was deleted and the screen closes.
                if (parentFile.exists()) {
                    initDatas();
                    adapter = new EditChildAdapter(this, list, mGridView);
                    mGridView.setAdapter(adapter);
                }else{
                    finish();
                }
            }

        }

    }

    /**
     * 利用AsyncTask后台绘制出图片，供分享分享使用
     */
    private class MyTask extends AsyncTask<List<Integer>, Object, Object> {
        ArrayList<Uri> uris;
        @Override
        protected Object doInBackground(List<Integer>... arg0) {
            // Each selected image is decoded at full size, watermarked and saved under the same
            // name in mPhotoShareDir. The share intent gets file URIs for those copies, not the
            // originals.
            List<Integer> posList = arg0[0];
            uris = new ArrayList<>();
            for (int i = 0; i < posList.size(); i++) {
                File file = new File(list.get(posList.get(i)));
                Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath());
                Bitmap des = ImageTools.addWatermark(src,EditLargeSDActivity.this);
                ImageTools.saveBitmap(des, MyFileUtil.mPhotoShareDir+file.getName());
                File desFile = new File(MyFileUtil.mPhotoShareDir, file.getName());
                Uri uri = Uri.fromFile(desFile);
                uris.add(uri);
            }

            return uris;
        }

        @Override
        protected void onPostExecute(Object result) {
            SharePhoto(uris);
            proDialog_share.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Example: an 800 wide by 1000 high image with 100x100 requested gives heightRatio 10 and
     * widthRatio 8, so inSampleSize is 8, roughly 100x125. Because Math.round is used, 250 against
     * 100 gives 3, which is about 83 px and below the request.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);


            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }

        return inSampleSize;
    }

    public Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag the first decodeFile only fills outWidth and outHeight and returns no
        // bitmap. It must be reset to false before the second decode.
        options.inJustDecodeBounds = true;

        // Calculate inSampleSize
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, viewWidth, viewHeight);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);

    }

    /**
     * Orders paths by plain string comparison, reversed, so the list ends up descending, e.g.
     * ".../b.jpg" before ".../a.jpg". The time string passed in is stored in format, but compare
     * never reads it.
     */
    class ByValueComparator implements Comparator<String> {
        int comparison;
        String format;
        public ByValueComparator(String format) {
        	this.format = format;
        }
		@Override
		public int compare(String arg0, String arg1) {
			 comparison = arg0.compareTo(arg1);
            return comparison>0 ? -1 : (comparison<0 ? +1 : 0);
		}
    }
    
}

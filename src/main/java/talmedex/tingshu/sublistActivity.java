/*
 * Shows a list of items for a name read from shared preferences. The list is fetched on a
 * background thread and handed to the main thread through a Handler message whose what is 1.
 * loadAlbumList parses the text into BookItem rows for the adapter and a parallel albumList of
 * MediaItem in the same order, so a tapped position indexes both. A tap saves the position and
 * that item's cateId in preferences, then starts playback of the whole list from that position.
 * The favorite button writes an id and the name to a small JSON file in app storage and flips the
 * button's selected state.
 */
package talmedex.tingshu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.JsonWriter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;

import core.app.PlayerLauncher;
import app.model.MediaItem;
import app.player.ui.ListItemAdapter;
import app.player.ui.BookItem;
import app.player.util.ItemLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class sublistActivity extends Activity {
    /**
     * 将 ListView 的高度设为所有子项高度与分隔线高度之和。
     */
    public static void fitListViewHeight(ListView listView){
        // A null view, or a view with no adapter, is left untouched.
        if(listView == null){
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null){
            return;
        }
        int totalHeight = 0;
        for(int i = 0; i < listAdapter.getCount(); i ++){
            View itemView = listAdapter.getView(i, null, listView);
            // Each row is built fresh from the adapter. measure(0, 0) passes UNSPECIFIED in both
            // directions, so every row reports its natural height.
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted once per gap, which is count minus one. Example: three rows of 100
        // px with a 2 px divider give 300 + 2 * 2 = 304 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() -1) );
        listView.setLayoutParams(params);
    }
    @BindView(R.id.subiv_album_img)    public NetworkImageView subivAlbumImg;  //内容头部图片
    @BindView(R.id.mscrollView1)    public ScrollView mscrollView1;           //滑动对象
    @BindView(R.id.subtv_play_time)    public TextView subtvPlayTime;           //内容上的播放时长
    @BindView(R.id.iv_album_background)    public ImageView ivAlbumBackground;  //专辑背景图
    @BindView(R.id.fake_status_bar)    public View fakeStatusBar;           //状态栏背景view
    @BindView(R.id.iv_back)    public ImageView ivBack;          //返回按钮
    @BindView(R.id.tv_nav_title)    public TextView tvNavTitle;           //内容标题
    @BindView(R.id.tv_album_title)    public TextView tvAlbumTitle;           //内容下的标题
    @BindView(R.id.tv_play_count)    public TextView tvPlayCount;             //播放数量统计
    @BindView(R.id.btn_download_all)    public ImageView btnDownloadAll; //统计下的下载按钮
    @BindView(R.id.btn_play_all)    public TextView btnPlayAll;           //播放全部按钮
    @BindView(R.id.tv_album_count)    public TextView tvAlbumCount;           //统计
    @BindView(R.id.btn_favorite_album)    public TextView btnFavoriteAlbum;     //收藏按钮
    @BindView(R.id.btn_group)    public LinearLayout btnGroup;           //按钮组
    @BindView(R.id.subListView1)    public ListView subListView1;
    @BindView(R.id.iv_play_icon)    public ImageView ivPlayIcon;       //播放栏的播放按钮
    @BindView(R.id.tv_play_title)    public TextView tvPlayTitle;        //播放栏上显示正在播放的内容
    @BindView(R.id.iv_pre)    public ImageView ivPre;          //播放栏上的上一条
    @BindView(R.id.iv_play)    public ImageView ivPlay;           //播放栏上的播放暂停
    @BindView(R.id.iv_next)    public ImageView ivNext;           //播放栏上的下一条
    @BindView(R.id.play_progress)    public SeekBar playProgress;           //播放栏上的进度条
    @BindView(R.id.rl_controller)    public RelativeLayout rlController;     //播放控制栏
    /**
     * Playback items rebuilt by loadAlbumList in adapter order. Both the row click handler and the
     * favorite button read this list.
     */
    public ArrayList<MediaItem> albumList = new ArrayList<>();
    /**
     * Category id of the last tapped row, and -1 until a row is tapped. The favorite button writes
     * it as the id only while albumList is empty.
     */
    public int cateId = -1;


    /**
     * Static accessors that the click handler uses; setCateId returns the value it assigned.
     */
    public static int getCateId(sublistActivity activity) {
        return activity.cateId;
    }
    public static int setCateId(sublistActivity activity, int cateId) {
        return activity.cateId = cateId;
    }

    ArrayList<MediaItem> aalbumList = new ArrayList<>();
    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch views. Only messages with what equal to 1 are acted
     * on, and their obj is passed on as text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadListFromMessage(sublistActivity.this, msg.obj.toString());

            }
        }
    };

    public static void loadListFromMessage(sublistActivity activity, String data) {
        activity.loadAlbumList(data);

    }

    /**
     * 加载专辑数据并设置到 ListView 中。
     *
     * @param data 专辑数据字符串
     */
    public final void loadAlbumList(String data) {
        // albumList is cleared before refilling, so a repeated load replaces the items instead of
        // appending to them.
        ArrayList<BookItem> dataList = ItemLoader.parseList(data);
        albumList.clear();
        for (BookItem item : dataList) {
            albumList.add(MediaItem.frommlist(item));
        }

        // 创建列表适配器并设置到 ListView 中
        ListItemAdapter itemAdapter = new ListItemAdapter(sublistActivity.this,
                dataList, 0);
        subListView1.setAdapter(itemAdapter);
        // The height is fitted after the adapter is set, because the measuring reads the adapter's
        // rows.
        fitListViewHeight(subListView1);
        // The player control bar is hidden each time a list loads.
        rlController.setVisibility(View.GONE);
        subListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // albumList holds the adapter's rows in the same order, so the position indexes
                // the tapped row.
                setCateId(sublistActivity.this, albumList.get(position).getCateid());
                // commit writes synchronously, so both the position and the cateId are saved
                // before playback is started.
                ApplicationController.getPreferences().edit().putInt("mvbarposition", position).commit();
                ApplicationController.getPreferences().edit().putInt("mcurcateid", getCateId(sublistActivity.this)).commit();
                startPlayback(sublistActivity.this, position, albumList);
            }
        });
    }

    /**
     * Hands the whole list and the start index to PlayerLauncher.play, with the given context.
     */
    public void startPlayback(Context context, int position, ArrayList<MediaItem> items) {
        PlayerLauncher.play(context, position, items);
    }



    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be inflated before ButterKnife.bind, and the views bound before
            // tvNavTitle is used.
            setContentView(R.layout.sub_listactivity);
            ButterKnife.bind(this);
            // albumName is set before the thread starts because the thread reads this field for
            // its fetch.
            albumName = ApplicationController.getPreferences().getString("cur_nianji", "");
            tvNavTitle.setText(albumName);
            new Thread() {
                @Override
                public void run() {
                    // fetch runs off the main thread. Its result travels as msg.obj, with what 1,
                    // to the handler, which loads the list on the main thread.
                    handler.obtainMessage(1, new ItemLoader().fetch("fenlei", albumName, 1)).sendToTarget();
                }
            }.start();
        }

        public String albumName;



        @Override
        public void onResume() {
            super.onResume();


        }
    /**
     * 创建一个空文件
     * @param filename 文件名
     */
    public void createFile(String filename){
        // The file sits in the app's private files directory. createNewFile leaves an existing
        // file as it is, and an IOException is only printed.
        File file = new File(this.getFilesDir(), filename);
        //创建文件
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
        public FileOutputStream os;
        public String filePath;
        /**
         * Only iv_back and btn_favorite_album have cases here; clicks from the other bound views
         * match no case and have no effect.
         */
        @OnClick({R.id.iv_back, R.id.subiv_album_img, R.id.iv_play_icon, R.id.iv_pre, R.id.iv_play, R.id.iv_next, R.id.rl_controller, R.id.btn_favorite_album})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    return;
                case R.id.btn_favorite_album:
                    createFile("erge_like.json");
                    try {

                        // The stream opens the same path createFile used and truncates it, so each
                        // press replaces the file with one object holding id and name.
                        filePath = getFilesDir() + "/" + "erge_like.json";
                        os = new FileOutputStream(filePath);
                        OutputStreamWriter writer = new OutputStreamWriter(os, "UTF-8");
                        JsonWriter jsonWriter = new JsonWriter(writer);
                        jsonWriter.beginObject();
                        // The id is the first item's cateId once a list has loaded, and the cateId
                        // field otherwise.
                        jsonWriter.name("id").value(String.valueOf(albumList.isEmpty() ? cateId : albumList.get(0).getCateid()));
                        jsonWriter.name("name").value(albumName);
                        jsonWriter.endObject();
                        System.out.println("JSON数据写入完毕！");
                        // Closing the JsonWriter flushes and closes the writer and the file stream
                        // beneath it.
                        jsonWriter.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The selected state flips on every press, whether or not the write succeeded.
                    if (btnFavoriteAlbum.isSelected()) {
                        btnFavoriteAlbum.setSelected(false);
                    }else{
                        btnFavoriteAlbum.setSelected(true);
                    }
                    return;
            }
        }

    }

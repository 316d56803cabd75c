/*
 * Opens one status full screen using the static choice in FileUtils: the type picks the image or
 * video list, and statusIndex picks the entry. On Android 11 and later the item's content URI is
 * used; earlier versions use its file path. An image is loaded into the ImageView with Glide. A
 * video hides the image view, shows the VideoView and starts playing right away. Any other type
 * leaves the layout as inflated.
 */
package fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.status;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.model.StatusItem;
import app.model.VideoStatusItem;
import app.util.view.FileUtils;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

/**
 * Shows the status the grid's listeners chose through FileUtils full screen: statusType 1 is the
 * image imageStatuses[statusIndex], 2 the video videoStatuses[statusIndex], which plays.
 */
public class DisplayActivity extends AppCompatActivity {

    public ImageView imageView;
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        imageView = findViewById(R.id.display_image);
        videoView = findViewById(R.id.display_video);
        // From Android 11 the statuses come from a folder grant, so items are opened by their URI
        // rather than their path.
        boolean fromUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        if (FileUtils.statusType == 1) {
            StatusItem item = FileUtils.imageStatuses.get(FileUtils.statusIndex);
            Glide.with(this).load(fromUri ? item.uri : item.path).into(imageView);
        } else if (FileUtils.statusType == 2) {
            VideoStatusItem item = FileUtils.videoStatuses.get(FileUtils.statusIndex);
            // The image view is hidden only for videos, so the image case depends on the layout
            // showing the image view by default.
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            if (fromUri) {
                videoView.setVideoURI(item.uri);
            } else {
                videoView.setVideoPath(item.path);
            }
            videoView.start();
        }
    }
}

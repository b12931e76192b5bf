/*
 * Renders each entry of the fragment's current listing as a row. Folders get a folder icon and
 * their name, with the detail line removed. Other files show base name, date, extension and size,
 * plus a loaded thumbnail when the MIME type contains "image". Count and items come from
 * fragment.files rather than the list given to the constructor, so a refresh that swaps the list
 * is picked up. Rows checked in the fragment's list are drawn with a highlight background after
 * each notifyDataSetChanged.
 */
package id.jaltavik.priadimulia.afilemanager.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.jaltavik.priadimulia.afilemanager.R;
import id.jaltavik.priadimulia.afilemanager.thumbnail.ThumbnailLoader;
import id.jaltavik.priadimulia.afilemanager.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

class FileListAdapter extends ArrayAdapter {
    final FileBrowserFragment fragment;

    @Override
    public Object getItem(int position) {
        return this.getFile(position);
    }

    public FileListAdapter(FileBrowserFragment fragment, ArrayList list) {
        super(fragment.getActivity(), 0, list);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Reading the fragment field keeps the count in step with refreshFiles; the list passed to
        // super is not replaced.
        return this.fragment.files.size();
    }

    public File getFile(int position) {
        return (File)this.fragment.files.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating anew on every call means a row whose detail line was removed for a folder is
        // never reused for a file.
        View view = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.file_afm, null);
        File file = this.getFile(position);
        LinearLayout descLayout = (LinearLayout)view.findViewById(R.id.desc_layout);
        LinearLayout desc2Layout = (LinearLayout)view.findViewById(R.id.desc2_layout);
        ImageView imageView = (ImageView)view.findViewById(R.id.file_image);
        TextView titleView = (TextView)view.findViewById(R.id.file_title);
        TextView dateView = (TextView)view.findViewById(R.id.file_date);
        TextView typeView = (TextView)view.findViewById(R.id.file_type);
        TextView sizeView = (TextView)view.findViewById(R.id.file_size);
        if(file.isDirectory()) {
            imageView.setImageResource(R.drawable.ic_folder);
            titleView.setText(file.getName());
            // Folders have no date, type or size line.
            descLayout.removeView(desc2Layout);
        }
        else {
            String mimeType = FileUtils.getMimeType(file.getName());
            // A null MIME type falls back to the generic file icon.
            if((mimeType == null) || !mimeType.contains("image")) {
                imageView.setImageResource(R.drawable.ic_file);
            }
            else {
                // The thumbnail is requested square, with the 48dp dimension converted to pixels
                // for both sides.
                int thumbnailSize = (int)fragment.getResources().getDimension(R.dimen._48dp);
                ThumbnailLoader loader = new ThumbnailLoader(fragment.getResources(), fragment.getActivity().getApplicationContext());
                loader.setCacheEnabled(true);
                loader.setImagePath(file.getAbsolutePath());
                loader.loadInto(thumbnailSize, thumbnailSize, imageView);
            }

            titleView.setText(FileUtils.getBaseName(file.getName()));
            dateView.setText(FileUtils.formatDate(file.lastModified()));
            typeView.setText(FileUtils.getExtension(file.getName()));
            sizeView.setText(FileUtils.formatSize(file.length()));
        }

        // Checked rows get a highlight colour, others stay transparent
        boolean checked = this.fragment.listView.isItemChecked(position);
        int backgroundColor = 0;
        if(checked) {
            backgroundColor = -7678480;
        }

        view.setBackgroundColor(backgroundColor);
        return view;
    }
}

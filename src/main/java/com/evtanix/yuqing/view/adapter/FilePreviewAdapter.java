/*
 * Shows a list of attached files in two row styles. Entries whose file_type equals "IMG" become
 * rounded image thumbnails, and all others become file rows with name, formatted size and icon.
 * getItemViewType picks the style, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts to that holder type. Both holders forward taps on their delete icon to
 * fileListener, which is read at click time and so may be set after construction. displayMode
 * chooses the background of file rows.
 */
package com.evtanix.yuqing.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.HxFile;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.ContextExtensionsKt;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.file.UriFileUtils;
import com.evtanix.yuqing.widget.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class FilePreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type constants; getItemViewType produces only these two values.
     */
    private final static int TYPE_FILE = 0;
    private final static int TYPE_PIC = 2;

    private final List<HxFile> files;
    private ItemClickListener<HxFile> fileListener;

    private final int displayMode;

    /**
     * The list is stored by reference, so callers that change it must notify the adapter
     * themselves.
     */
    public FilePreviewAdapter(List<HxFile> files, int displayMode) {
        this.files = files;
        this.displayMode = displayMode;
    }

    public ItemClickListener<HxFile> getFileListener() {
        return fileListener;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setFileListener(ItemClickListener<HxFile> fileListener) {
        this.fileListener = fileListener;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null entry yields TYPE_FILE, because only an exact "IMG" match selects
        // TYPE_PIC. Intrinsics.areEqual compares a null type without throwing.
        HxFile file = files == null ? null : files.get(position);
        return Intrinsics.areEqual(file == null ? null : file.getFile_type(), "IMG") ? TYPE_PIC : TYPE_FILE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the same position, so each cast below matches the
        // holder created for that type. Null entries are left unbound.
        HxFile file = files == null ? null : files.get(position);
        switch (getItemViewType(position)) {
            case TYPE_FILE: {
                if (file != null) {
                    ((PreFileHolder) holder).bind(file);
                }
                break;
            }
            case TYPE_PIC: {
                if (file != null) {
                    ((PrePicHolder) holder).bind(file);
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PIC: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pre_pic_list, parent, false);
                return new FilePreviewAdapter.PrePicHolder(view);
            }
            case TYPE_FILE:
            // Unknown view types fall back to the file layout, matching the default in
            // getItemViewType.
            default: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pre_file_list, parent, false);
                return new FilePreviewAdapter.PreFileHolder(view);
            }
        }
    }


    public final class PreFileHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView titleView;

        private final AppCompatTextView sizeView;

        private final AppCompatImageView iconView;

        private final AppCompatImageView deleteView;

        private final ConstraintLayout rootLayout;

        public PreFileHolder(View itemView) {
            super(itemView);
            titleView = (AppCompatTextView) itemView.findViewById(R.id.tvContent);
            sizeView = (AppCompatTextView) itemView.findViewById(R.id.tvFileSize);
            iconView = (AppCompatImageView) itemView.findViewById(R.id.ivFileLogo);
            deleteView = (AppCompatImageView) itemView.findViewById(R.id.ivDeleteFile);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.clAllFilePre);
        }

        public final void bind(HxFile item) {
            titleView.setText(item.getFile_name());
            // A missing size is formatted as 0.
            sizeView.setText(UriFileUtils.formatFileSize(item.getFile_size() == null ? 0 : item.getFile_size()));
            // Mode 0 gives a white rounded background and mode 1 a bordered one. Any other value
            // keeps whatever background the layout or an earlier bind set.
            switch (getDisplayMode()) {
                case 0: {
                    rootLayout.setBackgroundResource(R.drawable.bg_8dp_white);
                    break;
                }
                case 1: {
                    rootLayout.setBackgroundResource(R.drawable.shape_8dp_border_10black_white);
                    break;
                }
            }

            // The listener is set again on every bind so that its closure captures this row's
            // item. The view passed on is the delete icon itself, not the argument given to
            // invoke.
            SafeClickUtil.setSafeClickListener(deleteView, new Function1() {
                @Override
                public Object invoke(Object o) {
                    View it = (View) o;
                    ItemClickListener<HxFile> fileListener = FilePreviewAdapter.this.getFileListener();
                    if (fileListener != null) {
                        fileListener.onItemClick(deleteView, item);
                    }
                    return Unit.INSTANCE;
                }
            });

            // The default file drawable is used as the placeholder while the item's icon loads.
            ImageLoader.INSTANCE.loadWithPlaceholder(iconView, item.getIcon(),
                    ResourceUtils.getDrawable(R.drawable.ic_msg_file_default));
        }
    }


    public final class PrePicHolder extends RecyclerView.ViewHolder {

        private final AppCompatImageView picView;

        private final AppCompatImageView deleteView;
        /**
         * Thumbnail edge in pixels: 54dp converted once per holder and used as Glide's override
         * size for both width and height.
         */
        private final int imageSize;

        public PrePicHolder(View itemView) {
            super(itemView);
            picView = (AppCompatImageView) itemView.findViewById(R.id.ivPic);
            deleteView = (AppCompatImageView) itemView.findViewById(R.id.ivDeletePic);
            imageSize = ScreenUtils.dp2px(itemView.getContext(), 54f);
        }

        public final void bind(HxFile item) {
            SafeClickUtil.setSafeClickListener(deleteView, new Function1() {
                @Override
                public Object invoke(Object view) {
                    View it = (View) view;
                    ItemClickListener<HxFile> fileListener = FilePreviewAdapter.this.getFileListener();
                    if (fileListener != null) {
                        fileListener.onItemClick(deleteView, item);
                    }
                    return Unit.INSTANCE;
                }
            });

            String fileUrl = item.getFile_url();
            // Null or blank URLs load nothing and clear the tile.
            if (fileUrl != null && !StringsKt.isBlank(fileUrl)) {
                // buildGlideUrl may return null, in which case the raw URL string is loaded
                // instead.
                Object url = ImageLoader.INSTANCE.buildGlideUrl(item.getFile_url());
                // Center-crop runs before the 8dp rounded corners, so the corners are cut from the
                // cropped square. The colour resource fills the tile until the image arrives.
                Glide.with(itemView.getContext())
                        .load(url == null ? item.getFile_url() : url)
                        .override(imageSize, imageSize)
                        .apply(new RequestOptions().transform(new Transformation[]{new CenterCrop(),
                                new RoundedCorners(ContextExtensionsKt.dpToPx(itemView.getContext(), 8.0f))}))
                        .placeholder(R.color.main_bg_color_f5f5f5)
                        .into(picView);
            } else {
                // Clearing cancels any pending load on a recycled view, and nulling the drawable
                // removes the previous item's thumbnail.
                Glide.with(itemView.getContext()).clear(picView);
                picView.setImageDrawable(null);
            }
        }
    }
}

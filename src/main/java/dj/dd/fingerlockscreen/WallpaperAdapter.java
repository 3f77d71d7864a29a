/*
 * RecyclerView adapter that shows each wallpaper drawable id as a tile and forwards a tapped
 * tile's id to the listener. The selected id is fixed at construction and not updated on taps, so
 * the checkmark only reflects the value passed in, and each tile with an equal id shows it.
 */
package dj.dd.fingerlockscreen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter {
    ArrayList<Integer> wallpapers;
    int selectedWallpaper;
    Context context;
    OnWallpaperSelectedListener listener;

    public interface OnWallpaperSelectedListener {
        void onWallpaperSelected(int wallpaperRes);
    }

    public WallpaperAdapter(Context context, OnWallpaperSelectedListener listener, ArrayList<Integer> wallpapers, int selectedWallpaper) {
        this.context = context;
        this.listener = listener;
        this.wallpapers = wallpapers;
        this.selectedWallpaper = selectedWallpaper;
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared over the raw ViewHolder type; the cast holds because
        // onCreateViewHolder only returns WallpaperHolder.
        bindHolder((WallpaperHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
    public WallpaperHolder createHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_items,parent,false);
        return new WallpaperHolder(view);
    }

    public void bindHolder(WallpaperHolder holder, final int position) {
        holder.image.setImageResource(wallpapers.get(position));
        // Hidden first because recycled holders may still show the mark from a previous item.
        holder.selectedMark.setVisibility(View.GONE);
        // Comparing the Integer with the int unboxes it, so this compares id values, not
        // references.
        if(wallpapers.get(position)==selectedWallpaper){
            holder.selectedMark.setVisibility(View.VISIBLE);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the id at the bound position, captured when the tile was bound.
                listener.onWallpaperSelected(wallpapers.get(position));
            }
        });
    }

    public class WallpaperHolder extends RecyclerView.ViewHolder {
        ImageView image,selectedMark;
        public WallpaperHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.iv_wpitem);
            selectedMark =(ImageView)itemView.findViewById(R.id.iv_wpselected);
        }
    }
}

/*
 * Lists the subtitle tracks of an HLS master playlist as radio buttons, with an extra first row
 * that turns subtitles off. Row 0 is the off row and row n shows subtitles.get(n - 1), so two
 * tracks make three rows. The adapter keeps the selected row in checked. A holder's click updates
 * it, redraws the old and new rows, then tells the listener which track was picked.
 */
package com.ixralor.english.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.ixralor.english.R;
import com.ixralor.english.util.Interfaces;

import java.util.List;

public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.holder> {
    private List<HlsMasterPlaylist.Rendition> subtitles;
    private final Context context;
    private final Interfaces.onSubtitleClickListener listener;
    /**
     * Index of the selected row, counting the off row, so 0 means subtitles start out off.
     */
    private int checked = 0;

    public SubtitleAdapter(Context context, List<HlsMasterPlaylist.Rendition> subtitles, Interfaces.onSubtitleClickListener listener) {
        this.context = context;
        this.subtitles = subtitles;
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_subtitle, parent, false);
        return new holder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        if (position == 0)
            holder.radioButton.setText(context.getString(R.string.off));
        else {
            HlsMasterPlaylist.Rendition rendition = subtitles.get(position - 1);
            holder.radioButton.setText(rendition.name);
        }

        // Recycled buttons are reset here from checked, so only the selected row shows as checked
        // after scrolling.
        holder.radioButton.setChecked(checked == position);
    }

    @Override
    public int getItemCount() {
        return subtitles.size() + 1;
    }

    public void changeData(List<HlsMasterPlaylist.Rendition> subtitles) {
        this.subtitles = subtitles;
        this.notifyDataSetChanged();
    }

    /**
     * Inner, not static, so a click can read and change the adapter's checked row and call its
     * notify methods.
     */
    class holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioButton radioButton;
        RadioGroup radioGroup;
        Interfaces.onSubtitleClickListener listener;

        holder(View itemView, Interfaces.onSubtitleClickListener listener) {
            super(itemView);
            this.listener = listener;
            radioButton = itemView.findViewById(R.id.radioButton);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the row that is already selected does nothing, so the listener is not told
            // twice.
            if (getAdapterPosition() == checked) return;

            //Update old one
            notifyItemChanged(checked);

            //Set the new position
            checked = getAdapterPosition();

            //Clear old checks
            radioGroup.clearCheck();
            notifyItemChanged(checked);

            // The off row passes null as the track. Any other row passes the rendition one index
            // lower, the same mapping as in binding.
            if (getAdapterPosition() == 0) {
                listener.onSubtitleClicked(getAdapterPosition(), null);
            } else
                listener.onSubtitleClicked(getAdapterPosition(), subtitles.get(getAdapterPosition() - 1));
        }
    }
}

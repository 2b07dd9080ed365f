/*
 * Shows the colours of the media_chat_colors array as a four-column grid of swatches, with the
 * entry matching the incoming colour selected beforehand. The activity and its inner adapter share
 * selectedIndex: tapping a cell sets it and redraws the grid, and the apply button reads it to
 * pick the string it returns. Until something is picked, apply only shows a toast.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom.side;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMActivity;

/**
 * Colour palette for a chat room (background) or its chat-list row. The title comes in
 * INTENT_COLOR_CHOICE_TITLE and the current colour in INTENT_COLOR_CHOICE_SELECTED; the apply button
 * returns the picked "#RRGGBB" colour as INTENT_CHAT_ROOM_COLOR with RESULT_OK.
 */
public class ColorChoiceActivity extends AMActivity {

    private String[] colors;
    /**
     * Stays -1 when no colour came in or the one given is not in the array, for example "#ABCDEF"
     * when that is not listed.
     */
    private int selectedIndex = -1;
    private ColorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_choice);

        String title = getIntent().getStringExtra("INTENT_COLOR_CHOICE_TITLE");
        setBackActionBarTitleText(title != null ? title : "");

        colors = getResources().getStringArray(R.array.media_chat_colors);
        String current = getIntent().getStringExtra("INTENT_COLOR_CHOICE_SELECTED");
        if (current != null) {
            // Case is ignored, so "#ff0000" selects an array entry "#FF0000"; the first match
            // wins.
            for (int i = 0; i < colors.length; i++) {
                if (colors[i].equalsIgnoreCase(current)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.color_recyclerview);
        adapter = new ColorAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);

        // Returns the picked colour.
        findViewById(R.id.color_apply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is picked yet, so the screen stays open and no result is set.
                if (selectedIndex < 0) {
                    Toast.makeText(ColorChoiceActivity.this, getString(R.string.media_color_select_first), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent data = new Intent();
                // Returns the array's own spelling of the colour, not the one that came in.
                data.putExtra("INTENT_CHAT_ROOM_COLOR", colors[selectedIndex]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

        @NonNull
        @Override
        public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_choice, parent, false);
            final ColorHolder holder = new ColorHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because a holder can be bound to different
                    // rows over time; a tap while the position is unknown is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        selectedIndex = position;
                        // The whole grid is redrawn so the previously selected cell loses its
                        // frame as well.
                        notifyDataSetChanged();
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, so each
            // array entry must be a colour such as "#RRGGBB".
            holder.swatchView.setBackgroundColor(Color.parseColor(colors[position]));
            // The picked colour is framed in the main colour; the others in a light grey.
            holder.itemView.setBackgroundColor(position == selectedIndex
                    ? ContextCompat.getColor(ColorChoiceActivity.this, R.color.maincolor)
                    : Color.parseColor("#E0E0E0"));
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        class ColorHolder extends RecyclerView.ViewHolder {
            final View swatchView;

            ColorHolder(View itemView) {
                super(itemView);
                swatchView = itemView.findViewById(R.id.color_swatch_view);
            }
        }
    }
}

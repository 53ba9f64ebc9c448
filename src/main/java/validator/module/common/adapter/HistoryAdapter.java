package validator.module.common.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import validator.R;
import validator.module.common.model.Code;

/**
 * Shows Code rows and reports a long press on a row through Callback.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private List<Code> models;
    private Callback callback;

    private SimpleDateFormat simpleDateFormat;

    /**
     * Keeps the caller's list itself, not a copy; any changes need a notify call to appear.
     */
    public HistoryAdapter(List<Code> models, Callback callback) {
        this.models = models;
        this.callback = callback;
        // A single formatter is reused for every row. It is only touched in onBindViewHolder,
        // which RecyclerView calls on the main thread.
        this.simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Code model = models.get(position);
        // Type 1 shows the type1 label, and any other value falls through to the type2 label.
        holder.txtType.setText(model.getType() == 1 ? R.string.title_validation_type1 : R.string.title_validation_type2);
        // getUpdated is treated as milliseconds since the epoch.
        holder.txtDate.setText(simpleDateFormat.format(new Date(model.getUpdated())));
        holder.txtCode.setText(model.getCode());


        // The listener captures this position's model, so rebinding replaces it for recycled
        // views.
        holder.itemView.setOnLongClickListener(v -> {
            callback.onChooseItem(model);
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field holds the same view as the inherited itemView.
         */
        View itemView;
        TextView txtType;
        TextView txtDate;
        TextView txtCode;

        ViewHolder(View view) {
            super(view);
            this.itemView = view;
            txtType = view.findViewById(R.id.txtType);
            txtDate = view.findViewById(R.id.txtDate);
            txtCode = view.findViewById(R.id.txtCode);
        }
    }

    public interface Callback {

        void onChooseItem(Code model);
    }

}

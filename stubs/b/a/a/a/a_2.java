// Stand-in for the Facebook native ad adapter (an ad service that can't be had here). It wraps the
// list's adapter and puts a plain ad row at every position where (position + 1) % 9 == 0, handing
// every other position to the wrapped adapter at position - (position + 1) / 9.
package b.a.a.a;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

public class a_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int AD_ROW = Integer.MIN_VALUE;
    private final RecyclerView.Adapter wrapped;

    private a_2(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    private static boolean isAdRow(int position) {
        return (position + 1) % 9 == 0;
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() + wrapped.getItemCount() / 8;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdRow(position) ? AD_ROW : wrapped.getItemViewType(position - (position + 1) / 9);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != AD_ROW) {
            return wrapped.onCreateViewHolder(parent, viewType);
        }
        TextView adRow = new TextView(parent.getContext());
        adRow.setText("Ad");
        adRow.setPadding(24, 24, 24, 24);
        adRow.setBackgroundColor(Color.LTGRAY);
        return new RecyclerView.ViewHolder(adRow) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isAdRow(position)) {
            wrapped.onBindViewHolder(holder, position - (position + 1) / 9);
        }
    }

    public static class b_2 {
        private final RecyclerView.Adapter adapter;

        private b_2(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public static b_2 a(String placementId, RecyclerView.Adapter adapter) {
            return new b_2(adapter);
        }

        public a_2 a() {
            return new a_2(adapter);
        }
    }
}

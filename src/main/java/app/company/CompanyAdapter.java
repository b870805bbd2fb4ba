/*
 * Lists the company names for the chosen category in a RecyclerView and filters them by a search
 * query. A fixed "blank company" entry gets its own icon and black text. The displayed list is a
 * static field holding the same list object that CompanyFragment fills, and filter rewrites that
 * list in place from a static snapshot taken on the first filter call. Clicks go from each view
 * holder to the CompanySelectListener set through setListener, and each row is tagged with its
 * company name for the click runnable to read.
 */
package app.company;

import app.main.DrawableIds;
import app.main.LayoutIds;
import app.main.StringResources;
import app.main.ViewIds;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.generalremotelib.tools.views.VarelaTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder> {

    /**
     * Static, but assigned through the instance in the constructor; CompanyFragment also clears it
     * directly when its view is destroyed.
     */
    static List<String> companies;
    /**
     * The unfiltered snapshot, taken on the first filter call and kept static; a new adapter
     * clears it.
     */
    private static List<String> allCompanies;
    private int[] icons;
    private CompanySelectListener listener = null;
    private final Context context;
    private String blankLabel;

    CompanyAdapter(Context context, List<String> companies) {
        this.companies = companies;
        allCompanies = null; // a new list (another category): the snapshot is taken again
        this.context = context;
        // Both filter and onBindViewHolder compare names against this exact string to find the
        // blank entry.
        blankLabel = context.getResources().getString(StringResources.blank_company);

        loadIcons();
    }

    private boolean isUnloaded() {
        return allCompanies == null;
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {

        setupHolder(holder);

        // CompanySelectRunnable reads this tag to learn which company was picked, so it must be
        // the plain name.
        holder.itemView.setTag(companies.get(position));
        String company = companies.get(position);

        holder.name.setText(company);

        if (company.equals(blankLabel)) {
            bindBlankItem(holder);
        } else {
            // Icons follow the row position, not the company, so a company's icon can change when
            // filtering moves it to another row.
            int res = getIcon(position);

            System.out.println("got the res: " + res);

            holder.icon.setImageResource(res);
        }
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.company_list_item, parent, false);

        return new CompanyViewHolder(view);
    }

    void setListener(CompanySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Positions below 22 map directly to an icon. Later positions pick at random from indices 0 to
     * 20, because nextInt(21) never returns the last index. Example: position 5 gets icon 6, and
     * position 30 gets one of icons 1 to 21.
     */
    private int getIcon(int position) {

        if (position >= icons.length) {
            Random random = new Random();
            int anInt = random.nextInt(icons.length - 1);
            return icons[anInt];
        }
        return icons[position];
    }

    private void bindBlankItem(CompanyViewHolder holder) {
        holder.icon.setImageResource(DrawableIds.blank_company);
        holder.name.setTextColor(Color.BLACK);
        holder.name.setText(context.getResources().getString(StringResources.blank_company));
    }

    private void copyAllCompanies() {
        allCompanies = new ArrayList<>();
        for (String company : companies) {
            allCompanies.add(company);
        }
    }

    /**
     * Example: snapshot [Acme, Beta, Other], where Other is the blank label, with query "A". The
     * query is lowercased to "a", Acme and Beta match, Other is skipped in the loop and then added
     * again last, giving [Acme, Beta, Other]. A query that matches nothing still leaves the blank
     * entry.
     */
    void filter(String text) {
        // The snapshot copies whatever the list holds at the first call, so the list must already
        // be filled by then; later fills are not seen until a new adapter clears the snapshot.
        if (isUnloaded()) {
            copyAllCompanies();
        }
        companies.clear();

        // An empty query restores the full snapshot into the list the fragment shares.
        if (text.isEmpty()) {
            companies.addAll(allCompanies);
        } else {
            // Lowercasing uses the default locale on both sides of the comparison.
            text = text.toLowerCase();

            for (String company : allCompanies) {
                String translated = company;
                if (translated.toLowerCase().contains(text) && !translated.equals(blankLabel)) {
                    companies.add(translated);
                }
            }
            companies.add(blankLabel);
        }
        notifyDataSetChanged();
    }

    private void loadIcons() {
        icons = new int[]{

                DrawableIds.company_select_icon_1, DrawableIds.company_select_icon_2,
                DrawableIds.company_select_icon_3, DrawableIds.company_select_icon_4,
                DrawableIds.company_select_icon_5, DrawableIds.company_select_icon_6,
                DrawableIds.company_select_icon_7, DrawableIds.company_select_icon_8,
                DrawableIds.company_select_icon_9, DrawableIds.company_select_icon_10,
                DrawableIds.company_select_icon_11, DrawableIds.company_select_icon_12,
                DrawableIds.company_select_icon_13, DrawableIds.company_select_icon_14,
                DrawableIds.company_select_icon_15, DrawableIds.company_select_icon_16,
                DrawableIds.company_select_icon_17, DrawableIds.company_select_icon_18,
                DrawableIds.company_select_icon_19, DrawableIds.company_select_icon_20,
                DrawableIds.company_select_icon_21, DrawableIds.company_select_icon_22};
    }

    private void setupHolder(CompanyViewHolder holder) {
        holder.layout.setBackground(ContextCompat.getDrawable(context, DrawableIds.ripple));
    }

    class CompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout layout;
        private final ImageView icon;
        VarelaTextView name;

        CompanyViewHolder(View itemView) {
            super(itemView);

            layout = (RelativeLayout) itemView.findViewById(ViewIds.papa_layout);
            icon = (ImageView) itemView.findViewById(ViewIds.company_list_item_img);
            name = (VarelaTextView) itemView.findViewById(ViewIds.company_list_item_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition can return NO_POSITION (-1) while the adapter is updating;
            // CompanyFragment does not use the position anyway.
            if (listener != null) {
                listener.onCompanyClicked(v, getAdapterPosition());
            }
        }
    }
}

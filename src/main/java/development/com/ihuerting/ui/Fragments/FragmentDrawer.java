/*
 * Builds the drawer's list and links it to MainActivity's DrawerLayout. onCreateView fills a
 * RecyclerView from the TITLES and ICONS arrays. setUp, which needs the activity's views to exist,
 * stores the container view and DrawerLayout that row clicks close, and hooks a toggle to the
 * toolbar. A row click first calls the listener, if one is set, and then closes the drawer, so
 * setUp must have run before any click.
 */
package development.com.ihuerting.ui.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import development.com.ihuerting.Model.MyViewHolder;
import development.com.ihuerting.R;

/**
 * The navigation drawer of MainActivity (a fragment in its layout): one row per section, in the
 * order of MainActivity.displayView. A tap tells the listener the position and closes the drawer.
 */
public class FragmentDrawer extends Fragment {
    // Positions 0 to 7: Tasks, Plants, Plagues, Advice, Recipes, Settings, About, Help.
    private static final int[] TITLES = {R.string.tasks, R.string.plants, R.string.plagues, R.string.advice,
            R.string.recipes, R.string.configure, R.string.about, R.string.help};
    /**
     * Paired with TITLES by index, so both arrays need the same length; getItemCount counts
     * TITLES, so a shorter ICONS would throw when a row binds.
     */
    private static final int[] ICONS = {R.drawable.tick, R.drawable.plant, R.drawable.insect_last,
            R.drawable.water_last, R.drawable.default_plant, R.drawable.ic_launcher, R.drawable.ic_launcher,
            R.drawable.search_round};

    /**
     * Public, and set only in setUp; it stays null before that call.
     */
    public DrawerLayout mDrawerLayout;
    private View containerView;
    /**
     * Optional; with no listener a click only closes the drawer.
     */
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public FragmentDrawer() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerView.Adapter<MyViewHolder>() {
            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nav_drawer_row, parent, false));
            }

            @Override
            public void onBindViewHolder(final MyViewHolder holder, int position) {
                // Binding uses the given position, but the click reads getAdapterPosition when it
                // fires, because the holder can be rebound to another row.
                holder.title.setText(TITLES[position]);
                holder.imageView.setImageResource(ICONS[position]);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (drawerListener != null) {
                            drawerListener.onDrawerItemSelected(view, holder.getAdapterPosition());
                        }
                        // closeDrawer needs the drawer's own view inside the DrawerLayout, which
                        // is the container setUp found by id.
                        mDrawerLayout.closeDrawer(containerView);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return TITLES.length;
            }
        });
        return layout;
    }

    /**
     * Ties the drawer to the activity's DrawerLayout; the toolbar's navigation button opens and
     * closes it.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Found by the id the activity passes in, so that id must be the view holding this
        // fragment in the DrawerLayout.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        // The toggle is itself a drawer listener and must be added here to turn its icon as the
        // drawer slides.
        mDrawerLayout.addDrawerListener(drawerToggle);
        // Sets the toolbar icon to match whether the drawer is open or closed right now.
        drawerToggle.syncState();
    }
}

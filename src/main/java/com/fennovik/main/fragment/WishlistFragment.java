/*
 * Shows the stored wishlist as a selectable list and lets the user open, share or remove the
 * selected products. onCreateView loads the products into items and builds one WishlistItemAdapter
 * over them, which it hands to both the list and the remove button so they act on the same data.
 * Selection is stored on each ProductListItem, and getSelectedItems reads it back from items for
 * both share and remove. Removal deletes the selected records, reloads items and pushes the new
 * list into the adapter.
 */
package com.fennovik.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.fennovik.main.adapter.WishlistItemAdapter;
import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.model.viewModel.WishlistInfo;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DatabaseQuery;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CheckedOnceWarning;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.view.ProductBreadcrumb;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("deprecation")
public class WishlistFragment extends BaseFragment implements CheckedOnceWarning {

    /**
     * Static and shared by every instance: after any instance shows the no-network alert, later
     * ones skip it, and nothing here resets it.
     */
    public static boolean noNetWarned = false;

    /**
     * Holds the check-all state. Each press of the right breadcrumb button flips it and applies
     * the new value to the visible checkboxes and to every item's selected flag. setBreadcrumb
     * resets it to false each time the view is built.
     */
    protected boolean isSelectedAll;
    
    private View mView;

    /**
     * The list the adapter was created with, and the one that replaces the adapter's list after a
     * removal. getSelectedItems scans it, so it must be non-null from onCreateView until
     * onDestroyView.
     */
    private List<ProductListItem> items;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_wishlist, container, false);

        items = DtoProvider.getWishlistProducts();
        final WishlistItemAdapter adapter = new WishlistItemAdapter(this.getActivity(), R.layout.row_wishlist, items);

        setList(adapter);
        setBreadcrumb();
        setShareButton();
        setRemoveButton(adapter);
        
        return mView;
    }
    
    private void setList(final WishlistItemAdapter adapter) {
        ListView listView = (ListView) mView.findViewById(R.id.wishlistListView);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The product is read from the adapter rather than from items, so after a removal
                // the position matches the list the adapter currently shows.
                ProductListItem product = adapter.getItem(position);
                
                FragmentData data = ProductDetailFragment.createData(product.getId());
                setCurrentView(ProductDetailFragment.class, data, AppAnimation.NEW_TAB);
            }
        });
    }
    
    private void setBreadcrumb() {
        isSelectedAll = false;
        
        ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
        breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB1_RIGHT_BUTTON,
                getString(R.string.header_wishlist), getString(R.string.btn_check_all));
        breadcrumb.GetBackButton().setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPrevious();
            }
        });
        breadcrumb.GetRightButton().setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectedAll = !isSelectedAll;
                
                ListView listView = (ListView) mView.findViewById(R.id.wishlistListView);
                // getChildCount counts only the row views the ListView currently holds on screen,
                // not the number of items.
                int nRow = listView.getChildCount();
                for (int i = 0; i < nRow; i++) {
                    ImageView checkBoxImage = (ImageView)listView.getChildAt(i).findViewById(R.id.wishlist_image_checkbox);
                    checkBoxImage.setBackgroundResource((WishlistFragment.this.isSelectedAll) ? R.drawable.ic_cb_checked : R.drawable.ic_cb_normal);
                }
                // visible rows only cover part of the list, so mark every item
                for (ProductListItem item : items) {
                    // Null entries are skipped here and in getSelectedItems.
                    if (item != null) {
                        item.setIsSelected(WishlistFragment.this.isSelectedAll);
                    }
                }
            }
        });
    }

    private void setShareButton() {
        Button shareBt = (Button) mView.findViewById(R.id.wishlistShare);
        shareBt.setOnClickListener(new Button.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                List<ProductListItem> selectedItems = getSelectedItems();
                if (selectedItems.size() == 0) {
                    String message = getString(R.string.dialog_wishlist_message_empty_seleted_items);
                    CommonFunctions.showAlertDialog(getActivity(), "", message);
                } else if (CommonFunctions.hasLogin(getActivity())) {
                    List<Integer> ids = new LinkedList<Integer>();
                    for (ProductListItem item : selectedItems) {
                        ids.add(item.getId());
                    }
                    // List.toString gives "[3, 7, 12]" for ids 3, 7 and 12. Stripping the brackets
                    // leaves "3, 7, 12", the form stored under WISHLIST_SHARING_PRODUCTS.
                    String sharedProducts = ids.toString().replace("[", "").replace("]", "");
                    FragmentData data = new FragmentData();
                    data.put("WISHLIST_SHARING_PRODUCTS", sharedProducts);
                    setCurrentView(WishlistSendFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
                } else {
                    final String cancel = getString(R.string.cancel);
                    String signInRequirement = getString(R.string.wishlist_sign_in_requirement);
                    final String alert = getString(R.string.alert);
                    final String ok = getString(R.string.ok);

                    new AlertDialog.Builder(getActivity())
                    .setTitle(alert)
                    .setMessage(signInRequirement)
                    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes null data, so SignInFragment opens with no arguments, in a
                            // new tab rather than moving forward in this one.
                            setCurrentView(SignInFragment.class, null, AppAnimation.NEW_TAB);
                        }
                    })
                    .setNegativeButton(cancel, null)
                    .show();
                }
            }
        });        
    }
    
    private void setRemoveButton(final WishlistItemAdapter adapter) {
        Button removeBt = (Button) mView.findViewById(R.id.wishlistRemove);
        removeBt.setOnClickListener(new Button.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Final because the YES handler runs later and deletes exactly the products
                // selected when Remove was pressed.
                final List<ProductListItem> selectedItems = getSelectedItems();
                if (selectedItems.size() == 0) {
                    String message = getString(R.string.dialog_wishlist_message_empty_seleted_items);
                    CommonFunctions.showAlertDialog(getActivity(), "", message);
                } else {
                    String header = getActivity().getString(R.string.dialog_wishlist_delete_confirm_header);
                    String content = getActivity().getString(R.string.dialog_wishlist_delete_confirm_content);
                    String cancel = getActivity().getString(R.string.cancel);
                    new AlertDialog.Builder(getActivity())
                    .setTitle(header)
                    .setMessage(content)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            for (ProductListItem selectedItem : selectedItems) {
                                // Each record is deleted by a where clause built from the product
                                // id, for example "id=42" for product 42.
                                DatabaseQuery.deleteRecord(WishlistInfo.class, String.format("id=%d", selectedItem.getId()));
                            }
                            // Reloads the products from storage and gives them to the adapter, so
                            // the rows and later getSelectedItems calls see only the remaining
                            // products.
                            items = DtoProvider.getWishlistProducts();
                            adapter.setItemList(items);
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog and leaves every record in place.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            }
        });
    }
    
    /**
     * Builds a new list of the non-null items whose selected flag is set, in list order. An empty
     * result makes share and remove show the nothing-selected message instead of acting.
     */
    private List<ProductListItem> getSelectedItems() {
        List<ProductListItem> selectedItems = new LinkedList<ProductListItem>();
        for (ProductListItem item : items) {
            if (item == null) continue;
            if (item.getIsSelected()) {
                selectedItems.add(item);
            }
        }
        
        return selectedItems;
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    @Override
    protected String getReportScreen() {
        return "Wishlist";
    }

    @Override
    public void warningIfNoNet() {
        // Alerts only when the device is offline and no instance has alerted yet. The flag is set
        // first, so repeated calls stay silent.
        if (!noNetWarned && !CommonFunctions.isNetworkConnected(getActivity())) {
            noNetWarned = true;
            CommonFunctions.showAlertDialog(getActivity(), getString(R.string.need_internet_try_again_header), getString(R.string.need_internet_try_again));
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the fragment's hold on the inflated views and the product list once the view is
        // torn down.
        mView = null;
        items = null;
        super.onDestroyView();
    }
}

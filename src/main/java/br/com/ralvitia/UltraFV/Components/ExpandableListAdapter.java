/*
 * Feeds an ExpandableListView from a list of header strings and a map from each header's text to
 * its child strings. Every child lookup first takes the header at groupPosition, then reads that
 * header's list from the map, so both collections must stay in step. Row views reuse convertView
 * when one is given and only inflate a layout otherwise, refilling the text each time.
 */
package br.com.ralvitia.UltraFV.Components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    //Cabeçalhos dos grupos
    private List<String> listDataHeader;
    //Itens de cada grupo, pelo texto do cabeçalho
    private HashMap<String, List<String>> listDataChild;

    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in the map makes get return null, so every header needs a list,
        // even an empty one; two equal headers share one list.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (child 0 of every group is 0); hasStableIds returning
        // false keeps the list from treating them as unique.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout's XML params without
            // adding the row, which the list attaches itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.expandable_list_grupo, parent, false);
        }
        TextView tvListaGrupo = (TextView) convertView.findViewById(R.id.tvListaGrupo);
        tvListaGrupo.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandable_list_item, parent, false);
        }
        TextView tvListaItem = (TextView) convertView.findViewById(R.id.tvListaItem);
        tvListaItem.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

/*
 * Supplies rows to a list view, one per App, each showing the name as title and the description as
 * caption. Tapping a row looks up the Android package for that App's id. It then launches the
 * installed app, or opens its Play Store details page when no launch intent exists. Ids with no
 * package do nothing when tapped.
 */
package br.com.ralvitia.UltraFV.Cadastrar.apps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;

import java.util.List;

/**
 * Lista do menu "Mais Apps": ao tocar, abre o app instalado ou a sua página na Play Store.
 */
public class AppAdapter extends BaseAdapter {

    // Pacote Android de cada app da lista, pelo id
    private static final String PACOTE_LOGMEIN = "com.logmein.rescuemobile";

    public Context context;
    public List<App> apps;
    public LayoutInflater mInflater;

    public AppAdapter(Context context, List<App> apps) {
        this.context = context;
        this.apps = apps;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unboxes the Long id, so an App built with a null id throws NullPointerException here.
        return apps.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final App app = apps.get(position);
        ViewHolder viewHolder;
        // Rows are recycled: only a fresh row is inflated and has its three TextViews cached in a
        // ViewHolder tag, so every field must be reset on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallconfiguracao, null);
            viewHolder = new ViewHolder();
            viewHolder.titulo = (TextView) convertView.findViewById(R.id.lvListaDetalheTituloAll);
            viewHolder.valor = (TextView) convertView.findViewById(R.id.lvListaDetalheValorAll);
            viewHolder.legenda = (TextView) convertView.findViewById(R.id.lvListaDetalheLegendaAll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.titulo.setText(app.getNome());
        // Cleared explicitly because a recycled row may still show earlier text in this column.
        viewHolder.valor.setText("");
        viewHolder.legenda.setText(app.getDescricao());

        convertView.setBackgroundColor(Color.WHITE);

        // The listener is replaced on every bind, so a recycled row always opens the app now at
        // its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirApp(app);
            }
        });

        return convertView;
    }

    private void abrirApp(App app) {
        String pacote = pacote(app);
        // Apps with no mapped package are ignored silently when tapped.
        if (pacote == null) {
            return;
        }

        // Returns null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pacote);
        if (intent == null) {
            // App não instalado: abre a página do app na Play Store (como Report.createPdf)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pacote + "&hl=pt_BR"));
        }
        // Required because the context may not be an Activity, and starting an activity from such
        // a context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private String pacote(App app) {
        // Only id 1 maps to a package; id 2, for example, returns null and the tap does nothing.
        if (app.getId() == 1) {
            return PACOTE_LOGMEIN;
        }
        return null;
    }

    static class ViewHolder {
        TextView titulo;
        TextView valor;
        TextView legenda;
    }
}

/*
 * Shows the configuration menu as a list of rows and decides what a tap on each row does. getView
 * fills a row layout, reused where possible, from the ConfiguracaoMenuPOJO at that position and
 * attaches a click listener. Positions 5 and 6 open confirmation dialogs that end in a database
 * backup or restore, and each adds a second warning when buscaPedido finds unsynchronized orders.
 * Any other position hands the item's code to CRUDConfiguracao to build its settings screen. The
 * list passed to the constructor is stored as is, so addItem changes the caller's list too.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Configuracao.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.CRUDConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.model.ConfiguracaoMenuPOJO;

import java.util.List;

public class ConfiguracaoAdapter extends BaseAdapter {
    public Activity activity;
    public static int posicaoCliente;
    /**
     * Holds the very list object given to the constructor; getCount, getItem, getItemId and
     * getView all read it by position, so its order decides which rows trigger backup or restore.
     */
    public List<ConfiguracaoMenuPOJO> configuracaoMenuPOJOs;
    public LayoutInflater mInflater;
    public Context context;

    public ConfiguracaoAdapter(Context context, List<ConfiguracaoMenuPOJO> results, Activity activity){
        this.context = context;
        // Created once from the context and reused for every new row that getView inflates.
        mInflater = LayoutInflater.from(context);
        configuracaoMenuPOJOs = results;
        this.activity = activity;
    }

    public void addItem(ConfiguracaoMenuPOJO it) {
        configuracaoMenuPOJOs.add(it);
        // Tells the attached list view to call getCount and getView again so the appended item
        // appears.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return configuracaoMenuPOJOs.size();
    }

    @Override
    public Object getItem(int position) {
        return configuracaoMenuPOJOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own code as its id instead of its position, so with the list
        // Configuracao builds the Backup row at position 5 reports id 6.
        return configuracaoMenuPOJOs.get(position).getCodigo();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ConfiguracaoMenuPOJO configuracaoMenuPOJO = configuracaoMenuPOJOs.get(position);
        ViewHolder viewHolder = null;
        // A null convertView means no row is available for reuse, so one is inflated and its child
        // views are cached in a ViewHolder tag; later calls with a recycled row skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallconfiguracao, null);
            viewHolder = new ViewHolder();
            viewHolder.titulo = (TextView) convertView.findViewById(R.id.lvListaDetalheTituloAll);
            viewHolder.valor = (TextView) convertView.findViewById(R.id.lvListaDetalheValorAll);
            viewHolder.imagen = (ImageView) convertView.findViewById(R.id.ivListaDetalheImagemAll);
            viewHolder.legenda = (TextView) convertView.findViewById(R.id.lvListaDetalheLegendaAll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // String concatenation turns each getter result into text whatever its declared type.
        viewHolder.titulo.setText("" + configuracaoMenuPOJO.getTitulo());
        viewHolder.legenda.setText("" + configuracaoMenuPOJO.getLegenda());
        viewHolder.valor.setText("" + configuracaoMenuPOJO.getValor());

        // Reset on every call so a recycled row always shows the same white background.
        convertView.setBackgroundColor(Color.WHITE);

        // A new listener is attached on each call, so a recycled view acts on the position it
        // currently shows, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 5 is the backup item, position 6 the restore item
                if(position == 5){
                    // In the list Configuracao builds, position 5 holds code 6, Backup, and the
                    // optional Tributações entry comes after it, so this position never shifts.
                    // With cancelable set to false, only the Sim or Não buttons close the dialog.
                    new android.app.AlertDialog.Builder(context).setTitle("Atenção")
                            .setCancelable(false)
                            .setMessage("Deseja realmente realizar uma cópia do banco de dados?")
                            .setIcon(R.drawable.backup_32)
                            .setPositiveButton("Sim", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The pending-order count is taken when Sim is tapped; any
                                    // count of 1 or more shows a second confirmation before the
                                    // backup runs.
                                    if(buscaPedido() >= 1){
                                        new AlertDialog.Builder(context).setTitle("Atenção")
                                                .setCancelable(false)
                                                .setMessage("Você tem pedido que não estão sincronizados, tem certeza que deseja realizar uma cópia do banco de dados?")
                                                .setIcon(R.drawable.backup_32)
                                                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        ReusableMethods reusableMethods = new ReusableMethods(context, activity);
                                                        reusableMethods.exportDB(true);
                                                    }
                                                })
                                                .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                }).show();
                                    }
                                    else {
                                        // No pending orders, so the backup starts at once without
                                        // the extra warning.
                                        ReusableMethods reusableMethods = new ReusableMethods(context, activity);
                                        reusableMethods.exportDB(true);
                                    }
                                }
                            })
                            .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).show();
                }
                else if(position == 6) {
                    // Same two-step flow as the backup branch, ending in restoreDB; position 6 is
                    // code 7, Restaurar, in the list Configuracao builds.
                    new android.app.AlertDialog.Builder(context).setTitle("ATENÇÃO")
                            .setCancelable(false)
                            .setMessage("Os dados atuais serão PERDIDOS!\nSerá restaurado o último backup feito.\nVocê tem certeza que deseja efetuar o processo? ")
                            .setIcon(R.drawable.restore_32)
                            .setPositiveButton("Sim", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (buscaPedido() >= 1) {
                                        new AlertDialog.Builder(context).setTitle("ATENÇÃO")
                                                .setCancelable(false)
                                                .setMessage("Você tem pedidos que não estão sincronizados, tem certeza que deseja realizar a restauração do banco de dados?")
                                                .setIcon(R.drawable.backup_32)
                                                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        ReusableMethods reusableMethods = new ReusableMethods(context, activity);
                                                        reusableMethods.restoreDB();
                                                    }
                                                })
                                                .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                }).show();
                                    } else {
                                        ReusableMethods reusableMethods = new ReusableMethods(context, activity);
                                        reusableMethods.restoreDB();
                                    }
                                }
                            })
                            .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).show();
                }
                else {
                    CRUDConfiguracao crudConfiguracao = new CRUDConfiguracao(context, activity);
                    // Codes start at 1, so subtracting 1 gives a zero-based index: Vendedor, code
                    // 1, passes 0. Because the code is used and not the position, Empresa still
                    // passes 12 when Tributações (code 12) is left out and Empresa sits at
                    // position 11.
                    crudConfiguracao.montaLayout(configuracaoMenuPOJO.getCodigo() - 1);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so recycled rows reuse them
     * without another lookup.
     */
    static class ViewHolder {
        TextView titulo;
        TextView valor;
        ImageView imagen;
        TextView legenda;

    }

    // Counts orders that are still pending synchronization
    public int buscaPedido(){
        // Opens the same database file Configuracao reads, creating it if absent; mode 0 is the
        // private file mode.
        SQLiteDatabase dbGestao = context.openOrCreateDatabase("UltraGestaoFV.db", 0, null);
        // A count(*) query with no GROUP BY always returns exactly one row, so moveToFirst
        // succeeds even on an empty table and the count is then 0.
        Cursor cursor = dbGestao.rawQuery("SELECT count(*) FROM PEDIDOS P WHERE P.STATUS IN ('A SINCRONIZAR', 'PEDIDO NÃO CONCLUIDO') ", null);
        int qtdPedidos = 0;
        if (cursor.moveToFirst()) {
            try {
                qtdPedidos = cursor.getInt(0);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed read reports 0, the same as no pending orders, so the caller then skips
                // the extra warning.
                return 0;
            }
        }
        cursor.close();
        dbGestao.close();
        return qtdPedidos;
    }
}

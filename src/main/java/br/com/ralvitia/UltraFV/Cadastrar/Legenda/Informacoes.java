/*
 * Fills the main screen's shared list, UltraGestaoFVActivity.conteudoMenu, with a fixed legend of
 * status icons. listaInformacoes builds eleven Legenda entries (five order statuses, then six
 * route statuses) and hands them to LegendaAdapter, which draws each as a read-only row. Each row
 * caches its views in a ViewHolder stored in the row's tag, so recycled rows skip the findViewById
 * lookups. The early return keeps the current list when the legend is already shown, so repeated
 * calls don't rebuild it.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Legenda;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu "Informações": legenda dos ícones de status das listas de pedidos e de rotas.
 */
public class Informacoes {

    public Context context;
    public Activity activity;

    public Informacoes(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Replaces whatever list the menu area shows, so it should only run when the Informações menu
     * is selected.
     */
    public void listaInformacoes() {
        // Chamado a cada redesenho do menu: não recria a lista se ela já está na tela
        if (UltraGestaoFVActivity.conteudoMenu.getAdapter() instanceof LegendaAdapter) {
            // Checks the adapter's type, not its contents, so any LegendaAdapter already set
            // counts as the legend being shown.
            return;
        }

        // The list order is the display order: order statuses first, then route statuses.
        List<Legenda> legendas = new ArrayList<>();

        // Pedidos (ValoresGestaoAdapter)
        legendas.add(new Legenda(R.drawable.green_32, "Pedido enviado", "Pedido sincronizado com a empresa."));
        legendas.add(new Legenda(R.drawable.blue_32, "Pedido concluído", "Pedido finalizado e ainda não enviado."));
        legendas.add(new Legenda(R.drawable.yellow_32, "Pedido não concluído", "Pedido salvo sem ser finalizado."));
        legendas.add(new Legenda(R.drawable.red_32, "Pedido com erro", "A empresa retornou um erro no envio do pedido."));
        legendas.add(new Legenda(R.drawable.orange_32, "Pedido cancelado / suspenso", "Pedido cancelado ou suspenso pela empresa."));

        // Rotas (RotasAdapter)
        legendas.add(new Legenda(R.drawable.grey_32, "Rota: próximo cliente", "Próximo cliente a ser visitado na rota."));
        legendas.add(new Legenda(R.drawable.purple_32, "Rota: visita justificada", "Cliente da rota com justificativa de não venda."));
        // The blue_32 and green_32 icons appear twice with a route meaning; only the "Rota:" title
        // prefix tells the two groups apart.
        legendas.add(new Legenda(R.drawable.blue_32, "Rota: pedido realizado", "Pedido feito para o cliente da rota, ainda não enviado."));
        legendas.add(new Legenda(R.drawable.green_32, "Rota: pedido enviado", "Pedido do cliente da rota sincronizado com a empresa."));
        legendas.add(new Legenda(R.drawable.yellow_32, "Rota: pedido pendente", "Pedido do cliente da rota pendente."));
        legendas.add(new Legenda(R.drawable.red_32, "Rota: pedido com erro", "A empresa retornou um erro no envio do pedido da rota."));

        // A new adapter is created on each real rebuild; it keeps a reference to this list rather
        // than a copy.
        UltraGestaoFVActivity.conteudoMenu.setAdapter(new LegendaAdapter(context, legendas));
    }

    /**
     * imagem is a drawable resource id passed straight to ImageView.setImageResource, not a
     * bitmap.
     */
    static class Legenda {
        int imagem;
        String titulo;
        String descricao;

        Legenda(int imagem, String titulo, String descricao) {
            this.imagem = imagem;
            this.titulo = titulo;
            this.descricao = descricao;
        }
    }

    // Lista somente para leitura: as linhas não têm ação ao toque
    static class LegendaAdapter extends BaseAdapter {
        private List<Legenda> legendas;
        private LayoutInflater mInflater;

        LegendaAdapter(Context context, List<Legenda> legendas) {
            this.legendas = legendas;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count is the size of the list given at construction; the list is never changed
            // afterwards, so the count stays at eleven.
            return legendas.size();
        }

        @Override
        public Object getItem(int position) {
            return legendas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id because the list never reorders.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Legenda legenda = legendas.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated without a parent, so the row's layout parameters come from the ListView
                // when it is attached.
                convertView = mInflater.inflate(R.layout.listadetalheallconfiguracao, null);
                viewHolder = new ViewHolder();
                viewHolder.titulo = (TextView) convertView.findViewById(R.id.lvListaDetalheTituloAll);
                viewHolder.valor = (TextView) convertView.findViewById(R.id.lvListaDetalheValorAll);
                viewHolder.imagem = (ImageView) convertView.findViewById(R.id.ivListaDetalheImagemAll);
                viewHolder.legenda = (TextView) convertView.findViewById(R.id.lvListaDetalheLegendaAll);
                convertView.setTag(viewHolder);
            } else {
                // Safe only because every convertView the list hands back was created above and
                // tagged with a ViewHolder.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.titulo.setText(legenda.titulo);
            // The value column of the shared row layout has no data here and is cleared so it
            // stays blank.
            viewHolder.valor.setText("");
            viewHolder.imagem.setImageResource(legenda.imagem);
            viewHolder.legenda.setText(legenda.descricao);

            // The white background is set on every bind, not only on creation.
            convertView.setBackgroundColor(Color.WHITE);

            return convertView;
        }

        static class ViewHolder {
            TextView titulo;
            TextView valor;
            ImageView imagem;
            TextView legenda;
        }
    }
}

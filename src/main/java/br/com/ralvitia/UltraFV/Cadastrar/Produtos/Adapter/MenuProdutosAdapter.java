/*
 * Adapts one ProdutoPocket to a one-row list. getView inflates a row or reuses one, and caches the
 * row's views in a ViewHolder. When the item's description equals the menu marker, it fills the
 * cells with column titles on a grey background with black text. The holder field is shared
 * between getView and cor, so cor acts on whichever row getView bound last. The local setting
 * EXIBIR_IMAGENS_PRODUTOS decides whether the product block gets a left margin.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Produtos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;

public class MenuProdutosAdapter extends BaseAdapter {

	public ProdutoPocket produtoPocketPOJOs;
    public LayoutInflater mInflater;
	public Context context;
	public Activity activity;
	private ConfiguracaoLocalDAO configuracaoLocalDAO;

	/**
	 * Holds the row most recently bound by getView; cor writes through it, so cor only works after
	 * getView has run at least once.
	 */
	ViewHolder holder;

	public MenuProdutosAdapter(Context context, ProdutoPocket produtoPocketPOJOs, Activity activity) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		this.produtoPocketPOJOs = produtoPocketPOJOs;
		this.activity = activity;
		configuracaoLocalDAO = new ConfiguracaoLocalDAO(this.context);
	}

	/**
	 * Replaces the single held item rather than appending, then asks the list to redraw.
	 */
	public void addItem(final ProdutoPocket item) {
		this.produtoPocketPOJOs = item;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Fixed at one row: the adapter only ever shows the single held item, so getItem and
		// getItemId ignore position.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return produtoPocketPOJOs;
	}

	@Override
	public long getItemId(int position) {
		// Uses the product code as the row id; with no item set this dereferences null.
		return produtoPocketPOJOs.getCodProduto();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProdutoPocket item = produtoPocketPOJOs;
		// A null convertView means there is no recycled row, so one is inflated and its view
		// lookups are cached in the tag; later calls then skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listadetalheallmenuprodutos1, null);
			holder = new ViewHolder();
			holder.produto = (TextView) convertView.findViewById(R.id.tvRazaoSocial);
			holder.preco = (TextView) convertView.findViewById(R.id.tvPreco);
			holder.estoque = (TextView) convertView.findViewById(R.id.tvEstoque);
			holder.codigo = (TextView) convertView.findViewById(R.id.tvCodClass);
			holder.codBarras = (TextView) convertView.findViewById(R.id.tvCodBarras);
			holder.refFabrica = (TextView) convertView.findViewById(R.id.tvRefFabrica);
			holder.custo = (TextView) convertView.findViewById(R.id.tvCusto);
			holder.obs = (TextView) convertView.findViewById(R.id.tvObs);
			holder.descricaoUnidadeMedida = (TextView) convertView.findViewById(R.id.tvDescricaoUnidadeMedida);
			holder.rlProduto = (RelativeLayout) convertView.findViewById(R.id.rlProduto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Marker item: render the column header row
		if (item.getDscProduto().equals("££MENU¢¢")) {
			convertView.setBackgroundColor(Color.parseColor("#D5D7DB"));
			holder.produto.setText("Produto");
			holder.preco.setText("Preço");
			holder.estoque.setText("Estoque");
			holder.codigo.setText("Código");
			holder.codBarras.setText("Código de Barras");
			holder.refFabrica.setText("Ref. Fábrica");
			holder.custo.setText("Custo");
			holder.obs.setText("Observação");
			holder.descricaoUnidadeMedida.setText("Un. Medida");
			// Must follow the holder assignment above, because cor colours the views of the shared
			// holder field.
			cor("#000000");
		}

		String valorExibirImagens = configuracaoLocalDAO.findValorByParam("EXIBIR_IMAGENS_PRODUTOS");
		// A missing setting is treated the same as N; only then does rlProduto get a 15-pixel left
		// margin.
		if (valorExibirImagens == null || valorExibirImagens.equals("N")) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rlProduto.getLayoutParams();
			params.setMargins(15, 0, 0, 0);
			holder.rlProduto.setLayoutParams(params);
		}
		return convertView;
	}

	public void cor(String cor) {
		holder.produto.setTextColor(Color.parseColor(cor));
		holder.preco.setTextColor(Color.parseColor(cor));
		holder.estoque.setTextColor(Color.parseColor(cor));

		holder.codigo.setTextColor(Color.parseColor(cor));
		holder.codBarras.setTextColor(Color.parseColor(cor));
		holder.refFabrica.setTextColor(Color.parseColor(cor));
		holder.custo.setTextColor(Color.parseColor(cor));
		holder.obs.setTextColor(Color.parseColor(cor));
		holder.descricaoUnidadeMedida.setTextColor(Color.parseColor(cor));
	}

	static class ViewHolder {

		TextView produto;
		TextView preco;
		TextView estoque;
		TextView codigo;
		TextView codBarras;
		TextView refFabrica;
		TextView custo;
		TextView obs;
		TextView descricaoUnidadeMedida;
		RelativeLayout rlProduto;
	}

}

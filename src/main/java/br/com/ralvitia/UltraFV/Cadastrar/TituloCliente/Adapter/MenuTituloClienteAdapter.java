/*
 * Feeds a ListView with TituloCliente rows inflated from the menu header layout. Each row's nine
 * TextViews are cached in a ViewHolder stored as the view's tag, so recycled rows skip the
 * lookups. getView writes content only when an item's due-date string equals the marker value: it
 * fills the cells with column titles, sets a fixed background color and turns the text black via
 * cor. The holder field is shared by getView, cor and tamanho, so cor and tamanho style whichever
 * row getView bound last and need at least one getView call before them.
 */
package br.com.ralvitia.UltraFV.Cadastrar.TituloCliente.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.model.TituloCliente;

import java.util.List;

public class MenuTituloClienteAdapter extends BaseAdapter {
	public Activity activity;
	public List<TituloCliente> tituloClientes;
	public Context context;
	public LayoutInflater mInflater;

	public MenuTituloClienteAdapter(Context context,
			List<TituloCliente> tituloClientes, Activity activity) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.tituloClientes = tituloClientes;
		this.activity = activity;

	}

	/**
	 * Appends to the same list object passed to the constructor, so the caller's list grows too.
	 * notifyDataSetChanged then makes the attached list view redraw.
	 */
	public void addItem(TituloCliente produto) {
		tituloClientes.add(produto);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tituloClientes.size();
	}

	@Override
	public Object getItem(int position) {
		return tituloClientes.get(position);
	}

	/**
	 * The row id comes from the item's codigo value rather than its position, so an id stays with
	 * its item when items are inserted before it.
	 */
	@Override
	public long getItemId(int position) {
		return tituloClientes.get(position).getCodigo();
	}

	static class ViewHolder {
		TextView vencimento;
		TextView parcela;
		TextView valor;
		TextView programado;
		TextView saldo;
		TextView saldoCapital;
		TextView documento;
		TextView forma;
		TextView Identificacao;

	}

	/**
	 * Reassigned on every getView call and read by cor and tamanho, which act on the last row
	 * bound.
	 */
	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TituloCliente tituloCliente = tituloClientes.get(position);
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// views are looked up once. Otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.listadetalhealltituloclientemenu, null);

			holder = new ViewHolder();
			holder.vencimento = (TextView) convertView
					.findViewById(R.id.tvVencimento);
			holder.parcela = (TextView) convertView
					.findViewById(R.id.tvParcela);
			holder.valor = (TextView) convertView.findViewById(R.id.tvValor);
			holder.programado = (TextView) convertView
					.findViewById(R.id.tvProgramado);
			holder.saldo = (TextView) convertView.findViewById(R.id.tvSaldo);
			holder.saldoCapital = (TextView) convertView
					.findViewById(R.id.tvSaldoCapital);
			holder.documento = (TextView) convertView
					.findViewById(R.id.tvDocumento);
			holder.forma = (TextView) convertView.findViewById(R.id.tvForma);
			holder.Identificacao = (TextView) convertView
					.findViewById(R.id.tvIdentificacao);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Marker item that renders the column header row
		if (tituloCliente.getDataVencimento().equals("££MENU¢¢")){
			convertView.setBackgroundColor(Color.parseColor("#D5D7DB"));
			holder.vencimento.setText("Vencimento");
			holder.parcela.setText("Parcela");
			holder.valor.setText("Valor");
			holder.programado.setText("Programado");
			holder.saldo.setText("Saldo");
			holder.saldoCapital.setText("Saldo Capital");
			holder.documento.setText("Documento");
			holder.forma.setText("Forma");
			holder.Identificacao.setText("Identificação");
			cor("#000000");
		}

		return convertView;
	}
	/**
	 * Parses the color string once per TextView. Color.parseColor throws IllegalArgumentException
	 * for a string it does not recognise.
	 */
	public void cor(String cor){
		holder.vencimento.setTextColor(Color.parseColor(cor));
		holder.parcela.setTextColor(Color.parseColor(cor));
		holder.valor.setTextColor(Color.parseColor(cor));
		holder.programado.setTextColor(Color.parseColor(cor));
		holder.saldo.setTextColor(Color.parseColor(cor));
		holder.saldoCapital.setTextColor(Color.parseColor(cor));
		holder.documento.setTextColor(Color.parseColor(cor));
		holder.forma.setTextColor(Color.parseColor(cor));
		holder.Identificacao.setTextColor(Color.parseColor(cor));
	}
	/**
	 * Sizes are in raw pixels (COMPLEX_UNIT_PX), so the same fontSize looks smaller on denser
	 * screens.
	 */
	public void tamanho(int fontSize){

		holder.vencimento.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		holder.parcela.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		holder.valor.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		holder.programado.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		holder.saldo.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		holder.saldoCapital.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		holder.documento.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		holder.forma.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		holder.Identificacao.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
	}
}

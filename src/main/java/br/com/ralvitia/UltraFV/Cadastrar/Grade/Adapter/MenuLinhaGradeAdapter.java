/*
 * Shows one header row for the grade detail list. The adapter holds a single LinhaColunaPOJO
 * instead of a list and always reports one item. getView fills the column titles, colours and
 * pixel text sizes only when that item carries the ££MENU¢¢ marker. The cor and tamanho helpers
 * work on the holder field, which getView sets, so they only make sense from within getView.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Grade.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.model.LinhaColunaPOJO;

public class MenuLinhaGradeAdapter extends BaseAdapter {
	public LayoutInflater mInflater;
	public Context context;
	/**
	 * The single item shown; addItem replaces it instead of adding to it.
	 */
	public LinhaColunaPOJO linhaPOJOs;
	public Activity activity;
	public SQLiteDatabase dbGestao;
	public String NOME_BANCO = "UltraGestaoFV.db";
	ViewHolder holder;

	public MenuLinhaGradeAdapter(Context context, LinhaColunaPOJO linhaPOJOs,
                                 Activity activity) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.linhaPOJOs = linhaPOJOs;
		this.activity = activity;
	}

	/**
	 * Swaps in the new item and asks the list view to redraw.
	 */
	public void addItem(LinhaColunaPOJO linhaObjectPOJO) {
		this.linhaPOJOs = linhaObjectPOJO;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is always exactly one row, whatever item is held.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Position is ignored, since the only row is this item.
		return linhaPOJOs;
	}

	@Override
	public long getItemId(int position) {
		return linhaPOJOs.getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LinhaColunaPOJO linhaObjectPOJO = linhaPOJOs;

		View view;

		if (convertView == null) {
			view = mInflater.inflate(R.layout.gradedetalhesdetalhes, null);

			holder = new ViewHolder();

			holder.tDescricao = (TextView) view.findViewById(R.id.tvDescricao);
			holder.tQuantidade = (TextView) view.findViewById(R.id.tvQuantidade);
			holder.tPreco = (TextView) view.findViewById(R.id.tvPreco);
			holder.tDesconto = (TextView) view.findViewById(R.id.tvDesconto);
			holder.tTotal = (TextView) view.findViewById(R.id.tvTotal);
			holder.tEdit = (TextView) view.findViewById(R.id.tvEdit);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}


		// Only the marker item gets titles and styling; any other item leaves the inflated or
		// recycled row as it is.
		if (linhaObjectPOJO.getDescricao().equals("££MENU¢¢")) {
			view.setBackgroundColor(Color.parseColor("#363636"));
			holder.tEdit.setText("Editar");
			holder.tDescricao.setText("Coluna");
			holder.tQuantidade.setText("Qtde");
			holder.tPreco.setText("Preço");
			holder.tDesconto.setText("Dsc %");
			holder.tTotal.setText("Total");

			// Must run after the holder is bound above, because cor writes to the holder field.
			cor("#BFEFFF");

			// Masks out the screen-size bits: large screens get 18-pixel text and every other
			// size, extra-large included, gets 24.
			int screenSize = context.getResources().getConfiguration().screenLayout &
					Configuration.SCREENLAYOUT_SIZE_MASK;

			if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				tamanho(18);
			} else {
				tamanho(24);
			}
		}

		return view;
	}

	/**
	 * Parses the colour string once per view and applies it to all six header cells.
	 */
	public void cor(String cor) {
		holder.tDescricao.setTextColor(Color.parseColor(cor));
		holder.tQuantidade.setTextColor(Color.parseColor(cor));
		holder.tPreco.setTextColor(Color.parseColor(cor));
		holder.tDesconto.setTextColor(Color.parseColor(cor));
		holder.tTotal.setTextColor(Color.parseColor(cor));
		holder.tEdit.setTextColor(Color.parseColor(cor));
	}

	/**
	 * Sizes are raw pixels (COMPLEX_UNIT_PX), so they are not scaled for screen density or the
	 * user's font setting.
	 */
	public void tamanho(int tamanho) {
		holder.tDescricao.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) tamanho);
		holder.tQuantidade.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) tamanho);
		holder.tPreco.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) tamanho);
		holder.tDesconto.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) tamanho);
		holder.tTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) tamanho);
		holder.tEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) tamanho);
	}

	static class ViewHolder {
		TextView tDescricao;
		TextView tQuantidade;
		TextView tPreco;
		TextView tDesconto;
		TextView tTotal;
		TextView tEdit;
	}
}

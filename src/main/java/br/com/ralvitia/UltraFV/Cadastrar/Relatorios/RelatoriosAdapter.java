/*
 * Shows a list of RelatorioMenuPOJO as menu rows and ties each row to a report by its position.
 * Row views are reused through a ViewHolder kept in the view's tag. Rows 0 and 1 start
 * Rel_Aniversariantes and ResumoPedidos, and rows 2 and 3 open the FiltroPeriodos dialog without
 * and with order items. The list is kept by reference, so addItem also changes the caller's list.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Relatorios;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Relatorios.Aniversariantes.Rel_Aniversariantes;
import br.com.ralvitia.UltraFV.Cadastrar.Relatorios.Pedidos.ResumoPedidos;
import br.com.ralvitia.UltraFV.model.RelatorioMenuPOJO;

import java.util.List;

public class RelatoriosAdapter extends BaseAdapter {

	public static int posicaoCliente;
	
	public LayoutInflater mInflater;
	public int pos;
	public List<RelatorioMenuPOJO> relatorioMenuPOJOs;
	public Activity activity;
	public Context context;

	public RelatoriosAdapter(Context context,List<RelatorioMenuPOJO> relatorioMenuPOJOs, Activity activity) {

		this.context   = context;
		mInflater      = LayoutInflater.from(context);
		this.relatorioMenuPOJOs = relatorioMenuPOJOs;
		this.activity  = activity;

	}

	/**
	 * Adds to the caller's list, then asks the attached list view to redraw.
	 */
	public void addItem(RelatorioMenuPOJO reportMenu) {
		relatorioMenuPOJOs.add(reportMenu);
		notifyDataSetChanged();
	}

	public int getCount() {
		return relatorioMenuPOJOs.size();
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public Object getItem(int position) {
		return relatorioMenuPOJOs.get(position);
	}

	public long getItemId(int position) {
		return relatorioMenuPOJOs.get(position).getCodigo();
	} 

	public View getView(int position, View convertView, ViewGroup parent) {

		// pega o Pojo na posição especificada
		RelatorioMenuPOJO relPOJO = relatorioMenuPOJOs.get(position);

		ViewHolder holder;

		// A new view is inflated only when none is recycled. The holder keeps the child views so
		// findViewById runs once per row view.
		if (convertView == null) {
			// infla o layout
			convertView = mInflater.inflate(R.layout.relatorios, null);

			holder         = new ViewHolder();

			holder.titulo  = (TextView)convertView.findViewById(R.id.lvListaDetalheTituloAll);
			holder.imagen  = (ImageView)convertView.findViewById(R.id.ivListaDetalheImagemAll);
			holder.legenda = (TextView) convertView.findViewById(R.id.lvListaDetalheLegendaAll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Dados
		holder.titulo.setText(relPOJO.getTitulo()+"");
		holder.legenda.setText(relPOJO.getLegenda()+"");

		// Seta cor de fundo branca
		convertView.setBackgroundColor(Color.WHITE);	
		
		// The listener is set again on each call, since a recycled view still holds the listener
		// of the row it showed before.
		switch(position){
		// Aniversariantes
		case  0  : convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pAniver = new Intent(v.getContext(), Rel_Aniversariantes.class);
				activity.startActivity(pAniver);
			}
		});
		break;
		// Resumo de Pedidos
		case  1  : convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pResumo = new Intent(v.getContext(), ResumoPedidos.class);
				activity.startActivity(pResumo);
			}
		});
		break;	
		// Apenas os Pedidos do Período
		case  2  : convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// montaTela(false) opens the period dialog, and its search button starts
				// ResumoPedidosPeriodo without the ShowItens extra.
				FiltroPeriodos pedPeriodo = new FiltroPeriodos(context, activity);
				pedPeriodo.montaTela(false);
			}
		});
		break;
		// Pedidos e seus Itens do Período
		case  3  : convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With true, the dialog adds ShowItens = "S" to the ResumoPedidosPeriodo intent.
				FiltroPeriodos pedAllPeriodo = new FiltroPeriodos(context, activity);
				pedAllPeriodo.montaTela(true);
			}
		});
		break;	
		}		
		return convertView;
	} // Fim do getView para montar a Tela

	/**
	 * Holds a row's child views so they are looked up once per inflated view.
	 */
	static class ViewHolder {
		TextView  titulo;
		ImageView imagen;
		TextView  legenda;
	}
}

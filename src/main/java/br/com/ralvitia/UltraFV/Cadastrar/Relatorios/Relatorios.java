/*
 * Builds the report menu list and shows it. montaTela empties the shared static list, adds four
 * entries in a fixed order, and sets a new RelatoriosAdapter on
 * UltraGestaoFVActivity.conteudoMenu, using the context and activity held in VariavelMenuGestaoFV.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Relatorios;

import android.app.Activity;
import android.content.Context;

import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.model.RelatorioMenuPOJO;

import java.util.ArrayList;

public class Relatorios {

	public Activity activity;
	public Context context;
	
	// Lista de Relatórios que será usada para passar o POJO para função do adapter
	public static ArrayList<RelatorioMenuPOJO> relatoriosPOJOs = new ArrayList<RelatorioMenuPOJO>();

	
	
	public Relatorios(Context context, Activity activity) {
		super();
		this.context  = context;
		this.activity = activity;
	}

	public Relatorios() {
		super();
	}

	public void montaTela()
	{		
		// Clearing first keeps repeated calls from adding the four entries again to the static
		// list.
		relatoriosPOJOs.clear();
		

		RelatorioMenuPOJO relAniver    = new RelatorioMenuPOJO(1,"Aniversariantes", "", "Relatório de Aniversariantes.");
		RelatorioMenuPOJO relPedDia    = new RelatorioMenuPOJO(1,"Pedidos", "", "Resumo por Data, Semana e Mês Atuais.");
		RelatorioMenuPOJO relPedPer    = new RelatorioMenuPOJO(1,"Pedidos por Período", "", "Resumo por Período.");

		RelatorioMenuPOJO relPedAllP = new RelatorioMenuPOJO(1,"Pedidos/Itens", "", "Resumo de Pedidos e Itens por Período.");

		// The order must match the position switch in RelatoriosAdapter.getView, where index 0 to
		// 3 picks the screen each row opens.
		relatoriosPOJOs.add(relAniver);
		relatoriosPOJOs.add(relPedDia);
		relatoriosPOJOs.add(relPedPer);
		relatoriosPOJOs.add(relPedAllP);

		// The adapter gets the VariavelMenuGestaoFV context and activity, not this instance's
		// fields.
		UltraGestaoFVActivity.conteudoMenu.setAdapter(new RelatoriosAdapter(VariavelMenuGestaoFV.context, relatoriosPOJOs, VariavelMenuGestaoFV.activity));
	}
}

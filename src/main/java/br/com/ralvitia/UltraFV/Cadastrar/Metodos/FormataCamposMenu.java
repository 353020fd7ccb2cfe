/*
 * Shows or hides the toolbar controls of the main screen's three menus (orders, clients, routes)
 * by giving every control of one group the same visibility. Each public pair differs only in
 * passing VISIBLE or GONE to the shared private method for its group. Every control is a static
 * field of UltraGestaoFVActivity, so the activity must have assigned them before any call.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;

public class FormataCamposMenu {

    public Context context;
    public Activity activity;

    public FormataCamposMenu(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    // Campos do menu Pedidos
    public void abilitaCampos() {
        camposPedidos(View.VISIBLE);
    }

    public void naoAbilitaCampos() {
        // GONE, unlike INVISIBLE, also frees the controls' layout space.
        camposPedidos(View.GONE);
    }

    // Campos do menu Clientes
    public void abilitaCamposCliente() {
        camposCliente(View.VISIBLE);
    }

    public void naoAbilitaCamposCliente() {
        camposCliente(View.GONE);
    }

    // Campos do menu Rotas
    public void abilitaCamposRota() {
        camposRota(View.VISIBLE);
    }

    public void naoAbilitaCamposRota() {
        camposRota(View.GONE);
    }

    /**
     * Includes calendario and data, the date button and the date text that HorarioFuturo writes
     * for the order list.
     */
    private void camposPedidos(int visibilidade) {
        UltraGestaoFVActivity.calendario.setVisibility(visibilidade);
        UltraGestaoFVActivity.novo.setVisibility(visibilidade);
        UltraGestaoFVActivity.excluir.setVisibility(visibilidade);
        UltraGestaoFVActivity.editar.setVisibility(visibilidade);
        UltraGestaoFVActivity.busca.setVisibility(visibilidade);
        UltraGestaoFVActivity.data.setVisibility(visibilidade);
        UltraGestaoFVActivity.like.setVisibility(visibilidade);
        UltraGestaoFVActivity.cbLikeParceiro.setVisibility(visibilidade);
    }

    /**
     * The client group has a date field but no calendar button.
     */
    private void camposCliente(int visibilidade) {
        UltraGestaoFVActivity.novoC.setVisibility(visibilidade);
        UltraGestaoFVActivity.excluirC.setVisibility(visibilidade);
        UltraGestaoFVActivity.editarC.setVisibility(visibilidade);
        UltraGestaoFVActivity.buscaC.setVisibility(visibilidade);
        UltraGestaoFVActivity.dataC.setVisibility(visibilidade);
        UltraGestaoFVActivity.likeC.setVisibility(visibilidade);
        UltraGestaoFVActivity.cbLikeParceiroC.setVisibility(visibilidade);
    }

    /**
     * The route group has only the calendar button, its date text (dataR, the field HorarioFuturo
     * colors red for days other than today) and the new button, with no search, edit or delete
     * controls.
     */
    private void camposRota(int visibilidade) {
        UltraGestaoFVActivity.calendarioR.setVisibility(visibilidade);
        UltraGestaoFVActivity.dataR.setVisibility(visibilidade);
        UltraGestaoFVActivity.novoR.setVisibility(visibilidade);
    }
}

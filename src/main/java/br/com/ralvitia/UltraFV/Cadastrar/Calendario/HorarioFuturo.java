package br.com.ralvitia.UltraFV.Cadastrar.Calendario;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.DatePicker;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.Adapter.ValoresGestaoAdapter;
import br.com.ralvitia.UltraFV.Activity.BuscaPedido;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.Adapter.RotasAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.CRUDRotas;
import br.com.ralvitia.UltraFV.DAO.RotasDAO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Escolha de data na tela principal: tipo 2 = pedidos a partir da data, tipo 3 = rotas da data.
 */
public class HorarioFuturo {

    public Context context;
    public Activity activity;

    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public HorarioFuturo(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void informaDataFutura(final int tipo) {
        // O calendário abre na data exibida na tela (ou hoje)
        TextView campoData = tipo == 3 ? UltraGestaoFVActivity.dataR : UltraGestaoFVActivity.data;
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(campoData.getText().toString()));
        } catch (Exception e) {
            calendar.setTime(new Date());
        }
        int ano = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH);
        int dia = calendar.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int anoSelecionado, int mesSelecionado, int diaSelecionado) {
                // Completa o dia com zero à esquerda caso tenha um digito
                String dia = String.valueOf(diaSelecionado);
                if (diaSelecionado < 10) {
                    dia = "0" + dia;
                }
                // Incrementamos pois o DatePicker devolve o mês de 0 a 11
                mesSelecionado += 1;
                String mes = String.valueOf(mesSelecionado);
                if (mesSelecionado < 10) {
                    mes = "0" + mes;
                }
                // Montar String para o formato dd/MM/yyyy
                String data = dia + "/" + mes + "/" + anoSelecionado;

                if (tipo == 2) {
                    montaPedidos(data);
                } else if (tipo == 3) {
                    montaRotas(data);
                }
            }
        }, ano, mes, dia).show();
    }

    // Pedidos com data a partir da escolhida (mesma lista do menu Pedidos em MenuGestaoAdapter)
    private void montaPedidos(String data) {
        UltraGestaoFVActivity.data.setText(data);

        new BuscaPedido(context, activity).buscaPedidos(data);

        UltraGestaoFVActivity ultraGestaoFVActivity = (UltraGestaoFVActivity) activity;
        String busca = UltraGestaoFVActivity.busca.getText().toString();
        if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("RAZÃO SOCIAL")) {
            UltraGestaoFVActivity.conteudoMenu.setAdapter(new ValoresGestaoAdapter(VariavelMenuGestaoFV.context, ultraGestaoFVActivity.procurarParceirosRazaoSocial(busca, VariavelMenuGestaoFV.selectPedidosPOJOs), VariavelMenuGestaoFV.activity));
        } else if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("FANTASIA")) {
            UltraGestaoFVActivity.conteudoMenu.setAdapter(new ValoresGestaoAdapter(VariavelMenuGestaoFV.context, ultraGestaoFVActivity.procurarParceirosFantasia(busca, VariavelMenuGestaoFV.selectPedidosPOJOs), VariavelMenuGestaoFV.activity));
        }
    }

    // Rotas da data escolhida (CRUDRotas.MontaRota com a data informada)
    private void montaRotas(String data) {
        UltraGestaoFVActivity.dataR.setText(data);
        // Data diferente de hoje em vermelho: pedidos só podem ser feitos na rota do dia (RotasAdapter)
        UltraGestaoFVActivity.dataR.setTextColor(data.equals(dateFormat.format(new Date())) ? Color.BLACK : Color.RED);

        new RotasDAO(context, activity).selecionaRotas(data);

        new CRUDRotas(context, activity).verificaProximoRota(data);

        try {
            UltraGestaoFVActivity.conteudoMenu.setAdapter(new RotasAdapter(context, RotasDAO.listaRotas, activity));
        } catch (Exception e) {
        }
    }
}

package br.com.ralvitia.UltraFV.Cadastrar.Relatorios;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.CRUDParceiros;
import br.com.ralvitia.UltraFV.Cadastrar.Relatorios.Pedidos.ResumoPedidosPeriodo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Dialog for choosing a date range and a partner before opening ResumoPedidosPeriodo.
 */
public class FiltroPeriodos {

	public DialogInterface dialogInterface;
	public Activity activity;
	public Context context;
	public EditText eInicio, eFim;	
    public ImageButton ibInicio;
    public ImageButton ibFim;
	/**
	 * Static fields, so they are shared by all instances, and each montaTela call replaces them
	 * with the views of the newest dialog.
	 */
	public static  EditText eParceiro;
	public static  EditText eCodParceiro;
	
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * This dd/MM/yyyy pattern matches the text the date pickers write, so filtrar can parse those
	 * fields.
	 */
	DateFormat dfD = new SimpleDateFormat("dd/MM/yyyy");
	
	private boolean showItens;
	
	public FiltroPeriodos(Context context, Activity activity) {
		super();
		this.context  = context;
		this.activity = activity;
	}
	
	/**
	 * The fields are read only when the button is clicked, not when the listener is built. This is
	 * why it can be created before the dialog is shown.
	 */
	public DialogInterface.OnClickListener filtrar() {	
		DialogInterface.OnClickListener alerta = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				try
				{	
					// Obtendo as datas
					java.util.Date dataIni = dfD.parse(eInicio.getText().toString());
					java.util.Date dataFim = dfD.parse(eFim.getText().toString());			
					
					// Verificando se o filtro é correto(data Ini <= data fin)
					if(dataIni.after(dataFim))
					{
						Toast.makeText(context, "A primeira data não pode ser maior que a segunda!", Toast.LENGTH_LONG).show();
						montaTela(showItens);
					}
					else
					{
						// Instanciando a classe que vai chamar a TELA de resumo
						Intent rel = new Intent(context, ResumoPedidosPeriodo.class);
						
						// The dates go out as the dd/MM/yyyy text from the fields, not as the
						// parsed Date objects.
						rel.putExtra("dataIni", eInicio.getText().toString());
						rel.putExtra("dataFim", eFim.getText().toString());
						
						// Passa o codigo de um Cliente Escolhido(Default = ALL - Todos)
						if(!eParceiro.getText().toString().equals("TODOS")){
							rel.putExtra("codParceiro", Integer.parseInt(eCodParceiro.getText().toString()));
						}
						
						// Parametro que indica que os Itens do PEDIDO devem ser mostrados
						if(showItens){
							// The extra is present only in items mode. If it is absent, only the
							// orders are listed.
							rel.putExtra("ShowItens", "S");
						}
						
						activity.startActivity(rel);
						dialogInterface.dismiss();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		};
		return alerta;
	}
	
	// Monta e mostra a tela de escolha do período e do parceiro
	public void montaTela(boolean showItens)
	{
		// Stored so that a redisplay after an invalid range keeps the same mode.
		this.showItens = showItens;
		
		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.filtro_periodos, null);			

		// Obtendo as caixas de texto
		eInicio = (EditText) view.findViewById(R.id.etInicio);
		eFim    = (EditText) view.findViewById(R.id.etFim);
		
		ibInicio = (ImageButton) view.findViewById(R.id.tvInicio);
		ibFim    = (ImageButton) view.findViewById(R.id.tvFim);
		
		eParceiro = (EditText)view.findViewById(R.id.edParceiro);
		eCodParceiro = (EditText)view.findViewById(R.id.edCodParceiro);		
	
		// Evento do clique no botão para consultar Parceiro
		eParceiro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Setando a classe para CrudParceiro indicando que não é para dar inclusao
				CRUDParceiros.classe = 4;
				
				Intent parceiro = new Intent(v.getContext(), CRUDParceiros.class);
				
				eParceiro.setEnabled(true);
				
				activity.startActivity(parceiro);
			}
		});
		
		
		// Obtendo as datas
		java.util.Date dataCorrente = new java.util.Date();
	
		// Both fields start at today, so the default range is that one day.
		eInicio.setText(dfD.format(dataCorrente));
		eFim.setText(dfD.format(dataCorrente));	
		
		// Montando o objeto AlertDialog
		AlertDialog.Builder alerta = new AlertDialog.Builder(activity);
       // seta o titulo
       alerta.setTitle("Período: ").setView(view)  // Define um titulo para o alerta  
       .setIcon(R.drawable.consultar_32) // Define um icone
       .setCancelable(false) // Impede que o alerta seja cancelado
       //Seta os botões de Cancelar e Procurar
       .setPositiveButton("Procurar", filtrar())
   	   .setNegativeButton("Cancelar", new DialogInterface.OnClickListener(){

   		@Override
   		public void onClick(DialogInterface dialog, int which) {
   			dialogInterface.dismiss();
   		}});
       // Mostra o alerta e coloca em um objeto para poder manipular posteriormente.
       dialogInterface = alerta.show();  		
       
       // Evento do click no botão para chamar o calendario
       ibInicio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// DataCorrente
				java.util.Calendar calendar = Calendar.getInstance();
				int ano = calendar.get(Calendar.YEAR);
				int mes = calendar.get(Calendar.MONTH);
				int dia = calendar.get(Calendar.DAY_OF_MONTH);

				new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener(){
					
					@Override
					public void onDateSet(DatePicker view, int anoSelecionado,
										  int mesSelecionado,int diaSelecionado) {
							// Completa o dia com zero à esquerda caso tenha um digito
							String dia = String.valueOf(diaSelecionado);
							// Example: day 5 becomes "05", and picker month 2 becomes "03", so the
							// field shows 05/03/year.
							if(diaSelecionado<10 && diaSelecionado>0){
								dia = "0"+String.valueOf(diaSelecionado);
							}
							
							// Incrementamos pois o DatePicker devolve o mês de 0 a 11
							mesSelecionado += 1;
							String mes = String.valueOf(mesSelecionado);
							// Completa o mês com zero à esquerda caso tenha um digito
							if(mesSelecionado<10 && diaSelecionado >= 0){
								mes = "0"+String.valueOf(mesSelecionado);
							}
							// Montar String para o formato DD/mm/yyyy
							eInicio.setText(dia + "/" + mes + "/" + anoSelecionado);							
					}},ano,mes,dia).show();
			}
		});
       
       // Evento do click no botão para chamar o calendario
       ibFim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// DataCorrente
				java.util.Calendar calendar = Calendar.getInstance();
				int ano = calendar.get(Calendar.YEAR);
				int mes = calendar.get(Calendar.MONTH);
				int dia = calendar.get(Calendar.DAY_OF_MONTH);
				
				new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int anoSelecionado,int mesSelecionado,int diaSelecionado) {
						// Completa o dia com zero à esquerda caso tenha um digito
						String dia = String.valueOf(diaSelecionado);
						if(diaSelecionado<10 && diaSelecionado>0){
							dia = "0"+String.valueOf(diaSelecionado);
						}
						
						// Incrementamos pois o DatePicker devolve o mês de 0 a 11
						mesSelecionado += 1;
						String mes = String.valueOf(mesSelecionado);
						// Completa o mês com zero à esquerda caso tenha um digito
						if(mesSelecionado<10 && diaSelecionado >= 0){
							mes = "0"+String.valueOf(mesSelecionado);
						}
						// Montar String para o formato DD/mm/yyyy
						eFim.setText(dia + "/" + mes + "/" + anoSelecionado);							
					}},ano,mes,dia).show();
			}
		});
	}
}

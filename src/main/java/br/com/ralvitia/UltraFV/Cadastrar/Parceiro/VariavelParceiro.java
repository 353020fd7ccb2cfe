package br.com.ralvitia.UltraFV.Cadastrar.Parceiro;

/**
 * Classe para guardar valores dessas variaveis compartilhados entre as telas
 * de parceiros
 */
public class VariavelParceiro {

	/**
	 * Static fields are shared process-wide and reset to these initial values when the process
	 * restarts.
	 */
	public static boolean limpaObjeto = true; // Controle da limpeza dos conteudo da parceiro eParceiro da listview do parceiro
	public static boolean limpaObjetoCid = true; // Controle da limpeza dos conteudo da parceiro eParceiro da listview dos parceiro recebe de parceiro codigo cidade cliente
	/**
	 * Read by CRUDParceiros.tituloCLiente to load the partner's titles.
	 */
	public static int codigoParceiro; // recebe o codigo do parceiro selecionado
	public static int codigoCidade;  //Recebe o código de cidade
	public static int filtro = 1; // tipo de filtro de parceiro: 1 razão social, 2 fantasia

}

/*
 * Runs a training and checking session for the parameter and data files named by args[0]. It loads
 * the parameters and training data, opens ten result files, normalizes the data, writes it to
 * BASE.fih_training and shuffles it. For every epoch and record it evaluates, raises rho until
 * the output criterion is met or adds a category, then learns and re-evaluates. Finally it loads
 * the checking data, writes it to BASE.fih_checking, shuffles it and evaluates it, without
 * learning, using the final category count and the last rho.
 */
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class TAM{
    public static void main (String args[]){ 
		
		Parameter parameter = new Parameter(); //クラスの呼び出し

		//テキストファイルから実行時のパラメータの定義付けの処理
		parameter.Definition_Parameters (args[0]);

		//カテゴリ数の初期化の処理
		int U = Parameter.CATEGORY_INIT;
		double beta;
		double rho, rho_at_the_end_of_learning;

        //(00)データのオープン
		//データ分布のパラメータの指定の処理
		Structure structure = new Structure(Parameter.Bji_INIT, Parameter.Wji_INIT, Parameter.Pjk_INIT);
		//入力データの登録
        structure.FI_Structure_Data (args[0], 0);

		//丸め用の倍率を計算する関数
		double times = structure.Round_Times();
		//忘却係数βを計算する関数
		beta = structure.Beta();
		//学習終了時のrhoの初期化の処理
		rho_at_the_end_of_learning = Parameter.RHO_INIT;

        //(01)結果のオープン
		String[] extension = new String[Init.RESULT_FILE_TL];
		// Index i here is the file pw[i] that Structure writes to: 0 yj, 1 xji, 2 zk, 3 OC, 4 yjA,
		// 5 nj, 6 bji, 7 wjih, 8 pjk, 9 result.
		extension[0] = ".result_yj"; //(1)
		extension[1] = ".result_xji"; // (2)
		extension[2] = ".result_zk"; // (3)
		extension[3] = ".result_OC"; // (4)
		extension[4] = ".result_yjA"; // (5)
		extension[5] = ".result_nj"; // (6)
		extension[6] = ".result_bji"; // (7)
		extension[7] = ".result_wjih"; // (8)
		extension[8] = ".result_pjk"; // (9)
		extension[9] = ".result"; // (10)

		//ストリームの抽出処理
		try {
            //ファイルの出力、バッファリングの抽出
			//フォーマットによる出力の処理
			FileOutputStream[] f = new FileOutputStream[Init.RESULT_FILE_TL];

			PrintWriter[] pw = new PrintWriter[Init.RESULT_FILE_TL];

			for (int i=0; i<Init.RESULT_FILE_TL; i++) {
				f[i] = new FileOutputStream (args[0] + extension[i]);
			}

			//(02)ファイルオープン
			for (int i=0; i<Init.RESULT_FILE_TL; i++) {
				pw[i] = new PrintWriter (f[i]);
			}

            //正規化処理を行った後のデータを直接データセットに保存する
			//学習開始時のデータセットを作成する処理
			//データの正規化を行う関数
			structure.Data_Uniforming();
			structure.FO_Structure_Fih (args[0], 0);
			structure.Data_Shuffling ();

			// U persists across records and epochs, so a category added for one record stays for
			// all later ones.
			for (int epoch=0; epoch<Parameter.EPOCH; epoch++) {
    //(03)epochのループ開始
				for (int n=0; n<Init.DATA_TL; n++) {
        //(05)nのループ開始
        //nはシャッフル処理後のデータナンバー（最初が0番目）,Data_Set[n].Original_Data_Number(元のデータ番号)
		rho = Parameter.RHO_INIT;

        //データの取り込み処理
		structure.Data_Procedure (pw, epoch, n, U, rho);

        //(06)rho=rho_initのままデータを取り込み
		//出力の正解度合いの算出
		double oc = structure.Output_Criterion (pw, epoch, n, U, rho);

		//カテゴリ数の検証の処理式
		while (oc < Parameter.OC) {

			//rhoにRHO_STEPを足して丸める処理
			rho = Math.round ((rho+Parameter.RHO_STEP)*times); //四捨五入
			rho /= times;

			//rho<rho_maxの間、ループ
			if (rho >= Parameter.RHO_MAX) {
				// Once rho reaches RHO_MAX, a category is added and the record is evaluated once
				// more before the search ends; going past CATEGORY_MAX only prints a warning.
				if ((++U) > Init.CATEGORY_MAX) { //カテゴリ数の更新判断の処理
					System.out.println ("***************************");
					System.out.println ("* category total is over **");
					System.out.println ("***************************");
				}
				structure.Data_Procedure (pw, epoch, n, U, rho); //(07)カテゴリ数を増やす処理
				//カテゴリ数を増やしので、正規化済の同一データを登録する
				break;
			}

			structure.Data_Procedure (pw, epoch, n, U, rho);
			oc = structure.Output_Criterion (pw, epoch, n, U, rho);
		}

        //(08)学習開始処理
		//標準的な出力(Bjk*Pjk)へのフィードバックの処理
		structure.Feedback_YjA (pw, epoch, n, U, oc, rho);

		//学習手続き用の関数
		structure.Learning (pw, epoch, n, U, beta, rho);

		//(09)データを取り込む処理
		//-1を割り振る
		//-1(学習後)にAL(After Learning)と表示する処理
		structure.Data_Procedure (pw, -1, n, U, rho);
		structure.Result_Output (pw, epoch, n, U, rho);

		// Only the rho of the last record survives, and the checking run uses it.
		rho_at_the_end_of_learning = rho;
				}
			}

		    //(10)検証用データによる検証を行う処理
			structure.FI_Structure_Data (args[0], 1);

			// These return values are discarded, so times and beta keep their training values.
			structure.Round_Times();
			structure.Beta();

			//データの正規化を行う関数
			structure.Data_Uniforming();
			structure.FO_Structure_Fih (args[0], 1);
			structure.Data_Shuffling ();

            //DATA_TLが検証用データの個数に変わっていることに注意
			for (int n=0; n<Init.DATA_TL; n++) {
				//データの取り込み処理（-2(結果出力時)に-と表示する処理）
				structure.Data_Procedure (pw, -2, n, U, rho_at_the_end_of_learning);
				structure.Result_Output (pw, -2, n, U, rho_at_the_end_of_learning);
			}

            //(11)pwのクローズ
			for (int i=0; i<Init.RESULT_FILE_TL; i++) {
				pw[i].close();
			}
		}
		catch (FileNotFoundException e) {
			System.err.println("File Not Found !!! : " + e);
		}
	}
}

<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Extend a team stay</title></head>
<body>
<c:set var="base" value="${pageContext.request.contextPath}/hotelTeamExtensionAction" />
<c:if test="${mainArray.length() > 0}">
	<c:set var="team" value="${mainArray.getJSONObject(0)}" />
	<p>Team <c:out value="${team.opt('travelName')}" /> (leader certificate <c:out value="${team.opt('cretType')}" />
		<c:out value="${team.opt('cretNum')}" />): <c:out value="${team.opt('teamNum')}" /> guests,
		<c:out value="${team.opt('roomNum')}" /> rooms, <c:out value="${team.opt('cardCount')}" /> cards</p>
	<p>Stay <c:out value="${team.opt('checkinTime')}" /> to <c:out value="${team.opt('checkoutTime')}" />,
		<c:out value="${team.opt('defaultStayDays')}" /> booked, <c:out value="${team.opt('livedTime')}" /> lived,
		overtime <c:out value="${team.opt('overtime')}" />; day rate of all rooms <c:out value="${team.opt('totalRoomRate')}" />,
		discount <c:out value="${team.opt('discount')}" /></p>
</c:if>
<p><a href="${base}!getCheckinTeam.action?type=extension&amp;orderId=<c:out value='${orderId}' />">Rooms of the team</a>
	<a href="${base}!getConflictInfo.action?bookId=&amp;roomIds=<c:out value="${team.opt('selRoomIds')}" />">Reservations on these rooms</a></p>
<form method="post" action="${base}!teamOperationHTMLForCertNum.action">
	<input type="hidden" name="opType" value="extension" />
	<p><label>Find a team by leader certificate type <input type="text" name="certType" /></label>
		<label>number <input type="text" name="certNum" /></label> <button type="submit">Find</button></p>
</form>
<form method="post" action="${base}!saveTeamExtensionData.action">
	<input type="hidden" name="orderId" value="<c:out value='${orderId}' />" />
	<p><label>More days <input type="text" name="stayDate" /></label></p>
	<p><label>Check-in time <input type="text" name="travelGroupCheckinTime" value="<c:out value="${team.opt('checkinTime')}" />" /></label>
		<label>New checkout time <input type="text" name="travelGroupCheckoutTime" value="<c:out value="${team.opt('checkoutTime')}" />" /></label></p>
	<p><button type="submit">Extend</button></p>
</form>
<p><a href="${pageContext.request.contextPath}/hotelTeamCheckinAction!issueTeamCard.action?operation=extension&amp;orderId=<c:out value='${orderId}' />">Write the cards again</a></p>
</body>
</html>
